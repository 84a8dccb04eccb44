package ask.dot.com.dotask.model;

/**
 * Element type of AppConstant.arLevelList.
 */
public class LevelObject {
}
