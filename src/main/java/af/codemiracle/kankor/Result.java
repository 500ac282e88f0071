/*
 * Holds one record of the result service's answer, which Gson fills by field name with no setters.
 * The field names match the JSON keys one for one.
 */
package af.codemiracle.kankor;

/** One record of the result service's answer, read by Gson. */
public class Result {

    /**
     * A key missing from the JSON leaves its string null. score stays text, so 287 keeps no
     * decimal part.
     */
    private String province, first_name, last_name, score, school, grand_father_name, father_name, result, kankor_id;
    /**
     * Stays 0 when the record has no graduation_year.
     */
    private int graduation_year;

    public String getProvince() {
        return province;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getScore() {
        return score;
    }

    public int getGraduation_year() {
        return graduation_year;
    }

    public String getSchool() {
        return school;
    }

    public String getGrand_father_name() {
        return grand_father_name;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getResult() {
        return result;
    }

    public String getKankor_id() {
        return kankor_id;
    }
}
