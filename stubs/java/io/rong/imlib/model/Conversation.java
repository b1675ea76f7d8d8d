// Stand-in for the RongCloud IM library (io.rong.imlib.model.Conversation): the conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE,
        GROUP
    }
}
