/*
 * Fixed checklist item with a title, an integer checked flag, a parameter id and a status, all set
 * once by the constructor.
 */
package zaltavio.customer.model;

public class QADamage {

    /**
     * These initial values are always overwritten by the constructor, and id has no getter.
     */
    int id = 0;
    String title = "";
    int checked = 0;
    String paramId = "";
    String paramStatus = "";



    public QADamage(int id, String title,int checked, String paramId , String paramStatus){
        this.id = id;
        this.title = title;
        this.checked = checked;
        this.paramId = paramId;
        this.paramStatus = paramStatus;

    }

    public String getTitle() {
        return title;
    }

    public int getChecked(){
        return checked;
    }

    public String getParamId() {
        return paramId;
    }

    public String getParamStatus() {
        return paramStatus;
    }
}
