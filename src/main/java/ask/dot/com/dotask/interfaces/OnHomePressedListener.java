package ask.dot.com.dotask.interfaces;

/**
 * The interface of Home Pressed
 */
public interface OnHomePressedListener {
    /*
    * Method for Home Pressed
    * */
    public void onHomePressed();

    /*
    * Method for the home Long Pressed
    * */
    public void onHomeLongPressed();
}
