/*
 * Holds the room-managers response: broadcast_id names the room, create_user is its creator, kept
 * apart from manager_list, and each manager carries the id used to remove them.
 */
package wtk.project.entity;

import java.util.List;

/**
 * 直播间管理员 --- the "result" object of classroom-list/set-manager: the room id, its creator and
 * its managers.
 */
public class ZBJGuanLiYuanEntity {

    /**
     * Unlike HouTaiGuanLiEntity's String room id, this one is an int, so convert it where a screen
     * reads the id with getString.
     */
    private int broadcast_id;
    private CreateUserBean create_user;
    private List<ManagerListBean> manager_list;

    public int getBroadcast_id() {
        return broadcast_id;
    }

    public CreateUserBean getCreate_user() {
        return create_user;
    }

    public List<ManagerListBean> getManager_list() {
        return manager_list;
    }

    public static class CreateUserBean {

        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * id is the manager id sent to delete-manager.
     */
    public static class ManagerListBean {

        private int id;
        private String nickname;
        private String headimage;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimage() {
            return headimage;
        }
    }
}
