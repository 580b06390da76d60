/*
 * Links an attachment file to the reminder that owns it, and renames that reference once the
 * server assigns an ID. An index of -1 stands for the reminder's single image; any other index
 * points into its photo list. getDistinctReminders groups a batch of such paths by reminder, using
 * equals, so each reminder appears once. Each entry carries flags saying whether its image, its
 * photo list, or both were touched.
 */
package com.zalrador.remind.entity;

import android.text.TextUtils;

import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachmentPath {

    public ReminderEntity reminderEntity;

    /**
     * -1 selects the reminder's image field; any other value is a position in getPhotoList(),
     * which must already exist.
     */
    public int indexInPhotoList = -1;

    public boolean withServerID;
    public String fileName;
    public int serverID;

    /**
     * The new name is "ServerID_" plus the ID, keeping the old file name's extension when it has
     * one. For example, "a.jpg" with ID 7 becomes "ServerID_7.jpg". The list element is replaced
     * and then written back through setPhotoList.
     */
    public void acceptServerID(String serverID){
        String ext=FileUtil.getExtension(fileName);
        String newName="ServerID_"+serverID;
        if (!TextUtils.isEmpty(ext)){
            newName = newName + "." + ext;
        }
        if (indexInPhotoList==-1){
            reminderEntity.setImage(newName);
        }else{
            List<String> strList=reminderEntity.getPhotoList();
            strList.set(indexInPhotoList,newName);
            reminderEntity.setPhotoList(strList);
        }
    }

    /**
     * A linear search over the reminders found so far keeps first-seen order. One reminder can end
     * up with both flags set.
     */
    public static ArrayList<ReminderChanged> getDistinctReminders(List<AttachmentPath> paths){
        ArrayList<ReminderChanged> distinctReminders=new ArrayList<>();
        for (AttachmentPath path:paths){
            ReminderChanged rem = null;
            for (ReminderChanged existRem : distinctReminders) {
                if (path.reminderEntity.equals(existRem.reminderEntity)) {
                    rem = existRem;
                    break;
                }
            }
            if (rem == null) {
                rem = new ReminderChanged();
                rem.reminderEntity = path.reminderEntity;
                distinctReminders.add(rem);
            }
            if (path.indexInPhotoList == -1) {
                rem.headChanged = true;
            }else
                rem.photoChanged=true;
        }
        return distinctReminders;
    }
    public static class ReminderChanged {
        public ReminderEntity reminderEntity;

        public boolean headChanged = false;
        public boolean photoChanged = false;

        public ReminderChanged() {
        }
    }
}
