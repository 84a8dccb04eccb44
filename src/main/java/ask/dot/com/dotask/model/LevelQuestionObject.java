/*
 * Holds one question decoded from JSON by Jackson. The creator constructor receives each key's
 * value and copies it into a public field, and the getters return it unchanged. Unknown keys in
 * the input are skipped, and null fields are left out when an instance is written back to JSON.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LevelQuestionObject implements Serializable {

    public String id,image,qtype;
    /**
     * Every field here is a String, including level and status, so numeric values arrive as text
     * and must be parsed before they are compared.
     */
    public String question,status,level,language;
    /**
     * Filled from the JSON key "answer", not "arAnswer". If that key is missing, Jackson passes
     * null, which replaces this empty list, so callers can get null rather than an empty list.
     */
    public ArrayList<LevelAnswerObject> arAnswer = new ArrayList<LevelAnswerObject>();

    @JsonCreator
    public LevelQuestionObject(@JsonProperty("id") String id,
                               @JsonProperty("image") String image,
                               @JsonProperty("qtype") String qtype,
                               @JsonProperty("question") String question,
                               @JsonProperty("status") String status,
                               @JsonProperty("level") String level,
                               @JsonProperty("language") String language,
                               @JsonProperty("answer") ArrayList<LevelAnswerObject> arAnswer){
        this.id=id;
        this.image=image;
        this.qtype=qtype;
        this.question=question;
        this.status=status;
        this.level=level;
        this.language=language;
        this.arAnswer=arAnswer;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getStatus() {
        return status;
    }

    public String getLevel() {
        return level;
    }

    public ArrayList<LevelAnswerObject> getArAnswer() {
        return arAnswer;
    }

    public String getImage() {
        return image;
    }

    public String getQtype() {
        return qtype;
    }

    public String getLanguage() {
        return language;
    }
}
