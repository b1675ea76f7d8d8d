package wtk.project.view.pull_refresh;

/**
 * Contract for a pull-to-refresh layout, driven through State changes and onPull amounts.
 */
public interface ILoadingLayout {

    /**
     * LOADING stays only for existing references; it is deprecated, so new code should not set it.
     */
    enum State {
        /** Initial State */
        NONE,
        /** When the UI is in a state which means that user is not interacting with the Pull-to-Refresh. */
        RESET,
        /** When the UI is in a state which means that the user is actively pulling. */
        PULL_TO_REFRESH,
        /** When the UI is in a state which means that the user has pulled far enough for the UI to snap to refreshing. */
        RELEASE_TO_REFRESH,
        /** When the UI is currently refreshing, caused by a pull gesture. */
        REFRESHING,
        /** 已废弃 */
        @Deprecated
        LOADING,
        /** 没有更多数据了 */
        NO_MORE_DATA
    }

    State getState();

    void setState(State state);

    /**
     * @return Gets the Layout Content's Size.
     */
    int getContentSize();

    /**
     * The View is being Pulled by the user.
     * 
     * @param scaleOfLayout User pulled amount, as a float.
     */
    void onPull(float scaleOfLayout);

}
