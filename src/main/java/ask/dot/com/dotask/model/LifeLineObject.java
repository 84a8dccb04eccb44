package ask.dot.com.dotask.model;

/**
 * One rune (life option). The id is the life option QuestionActivity applies, 1 to 7.
 */
public class LifeLineObject {
    int id;
    String name;

    public LifeLineObject(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
