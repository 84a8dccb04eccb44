package ask.dot.com.dotask.interfaces;

/**
 * The interface for loading more data
 */
public interface OnLoadMoreListener {
    /*
    * Method to call services again for load more data
    * */
    public void onLoadMore();
}
