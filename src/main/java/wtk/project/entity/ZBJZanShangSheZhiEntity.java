/*
 * Serializable data holder that pairs a nested BroadcastBean with an int flag, reached only
 * through plain getters and setters. toString prints both levels. BroadcastBean keeps all five of
 * its values, including the amount and the cut, as strings, so any arithmetic on them needs
 * parsing by the caller.
 */
package wtk.project.entity;

import java.io.Serializable;

public class ZBJZanShangSheZhiEntity implements Serializable {

    /**
     * Null until setBroadcast is called; in that case toString prints "broadcast=null".
     */
    private BroadcastBean broadcast;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int flag;

    @Override
    public String toString() {
        return "ZBJZanShangSheZhiEntity{" +
                "broadcast=" + broadcast +
                ", flag=" + flag +
                '}';
    }

    public BroadcastBean getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(BroadcastBean broadcast) {
        this.broadcast = broadcast;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
    /**
     * Static nested, so it can be created without an outer instance; every field starts null.
     */
    public static class BroadcastBean {

        private String id;
        /**
         * Kept as a String, so callers compare text rather than test a boolean.
         */
        private String is_reward;
        private String cut;
        private String reward_intro;
        private String reward_amount;

        @Override
        public String toString() {
            return "BroadcastBean{" +
                    "id='" + id + '\'' +
                    ", is_reward='" + is_reward + '\'' +
                    ", cut='" + cut + '\'' +
                    ", reward_intro='" + reward_intro + '\'' +
                    ", reward_amount='" + reward_amount + '\'' +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_reward() {
            return is_reward;
        }

        public void setIs_reward(String is_reward) {
            this.is_reward = is_reward;
        }

        public String getCut() {
            return cut;
        }

        public void setCut(String cut) {
            this.cut = cut;
        }

        public String getReward_intro() {
            return reward_intro;
        }

        public void setReward_intro(String reward_intro) {
            this.reward_intro = reward_intro;
        }

        public String getReward_amount() {
            return reward_amount;
        }

        public void setReward_amount(String reward_amount) {
            this.reward_amount = reward_amount;
        }
    }
}
