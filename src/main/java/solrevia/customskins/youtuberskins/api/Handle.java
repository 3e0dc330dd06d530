/*
 * Holds the version-check response. Gson fills the private fields by matching their names to the
 * JSON keys, and callers read them only through the getters.
 */
package solrevia.customskins.youtuberskins.api;

public class Handle {

    /**
     * Boxed, so a missing key stays null, and unboxing it in a condition throws
     * NullPointerException.
     */
    private Boolean isbnd;


    /**
     * Primitive longs and the int below default to 0 when the key is absent.
     */
    private long sprcnt;


    private String maxeffect;

    private String logolnk;

    private long updatecatch;

    private String pkgname;


    private String newappmsg;


    private String o1;


    private String b1;


    private String i1;


    private String qu;

    private String g1;

    /**
     * InternetCheckAct opens its update dialog when this value is above 1.
     */
    private int vcode;

    public String getB1() {
        return b1;
    }

    public String getG1() {
        return g1;
    }

    public String getI1() {
        return i1;
    }

    public Boolean getIsbnd() {
        return isbnd;
    }

    public String getLogolnk() {
        return logolnk;
    }

    public String getMaxeffect() {
        return maxeffect;
    }

    public String getNewappmsg() {
        return newappmsg;
    }

    public String getO1() {
        return o1;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getQu() {
        return qu;
    }

    public long getSprcnt() {
        return sprcnt;
    }

    public long getUpdatecatch() {
        return updatecatch;
    }

    public int getVcode() {
        return vcode;
    }
}
