/*
 * Holds one reminder category as parsed by Gson, with field names spelled like the JSON keys, and
 * keeps its reminders as raw JSON objects. getReminderEntities turns each object into a new
 * ReminderEntity prepared for local use on every call. getByServerID rebuilds that whole list on
 * every call before searching it.
 */
package com.zalrador.remind.bean.notice;

import com.zalrador.remind.table.ReminderEntity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RemindCategory {
    private int ID;
    private String Tag;
    private String Name;
    private String Image;
    /**
     * Left as raw JSON and parsed only when entities are requested.
     */
    private List<JsonObject> Reminders;

    public int getID(){
        return ID;
    }
    public void setID(int ID){
        this.ID = ID;
    }

    public String getTag(){
        return Tag;
    }
    public void setTag(String Tag){
        this.Tag = Tag;
    }

    public String getName(){
        return Name;
    }
    public void setName(String Name){
        this.Name = Name;
    }

    public String getImage(){
        return Image;
    }
    public void setImage(String Image){
        this.Image = Image;
    }

    public List<ReminderEntity> getReminderEntities() {
        List<ReminderEntity> result = new ArrayList<ReminderEntity>();
        for (JsonObject ja : Reminders) {
            ReminderEntity remindEntity = ReminderEntity.parseJson(ja);
            // Each entity is switched on and gets its reminder ID copied into the server ID, which
            // is the value getByServerID later compares.
            remindEntity.setRemindOrNot(true);
            remindEntity.setServerReminderID(remindEntity.getReminderID());
            // The date is cleared unless the server marked it as explicit.
            if (!remindEntity.getExplicitDateInServer()) {
                remindEntity.setRemindDate(null);
            }
            remindEntity.transformForAlarmAndBeginDateIntoCycle(false);
            // Entities that report isGetup are set for all workdays.
            if (remindEntity.isGetup()) {
                remindEntity.setForAllWorkdays(true);
            }
            result.add(remindEntity);
        }
        return result;
    }

    /**
     * Parses every reminder again, then returns the first entity with that server ID, or null.
     */
    public ReminderEntity getByServerID(int serverID) {
        List<ReminderEntity> reminderEntityList = getReminderEntities();
        if (reminderEntityList != null) {
            for (ReminderEntity re : reminderEntityList) {
                if (re.getServerReminderID() == serverID) {
                    return re;
                }
            }
        }
        return null;
    }
}
