/*
 * Holds reminders wrapped for one sort mode, plus titled sections that group them by a day bucket.
 * getSections wraps, sorts and then builds sections. rebuildSections walks the sorted list and
 * asks each SortedReminderEntity for its bucket key, making one section per distinct key with the
 * index of its first item and a running count. The remove methods only touch entities, so sections
 * stay stale until rebuildSections runs again.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.table.ReminderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemindSectionsAndEntities {
    public List<RemindSection> sections;
    public List<SortedReminderEntity> entities;
    private RemindEnum.ReminderSortedType sortedType;

    public RemindEnum.ReminderSortedType getSortedType() {
        return sortedType;
    }

    public RemindSectionsAndEntities(RemindEnum.ReminderSortedType sortedType){
        this.sortedType = sortedType;
    }

    /**
     * One group in the list: days is the bucket key and position the index of its first entity;
     * displayTitle appends the count, e.g. a today section with 3 items.
     */
    public static class RemindSection{
        String dayName;
        public int days;
        int itemCount = 0;
        public int position;
        public String displayTitle(){return dayName + "(" + itemCount + ")";}
    }

    public List<ReminderEntity> getReminders(){
        List<ReminderEntity> reminders = new ArrayList<ReminderEntity>();
        // Keeps the sorted order of entities.
        for (SortedReminderEntity srm:entities) {
            reminders.add(srm.reminder);
        }
        return reminders;
    }

    /**
     * Each reminder is removed by identity; reminders not present are ignored.
     */
    public void removeAllReminders(List<ReminderEntity> reminders){
        for (ReminderEntity r: reminders) {
            removeReminder(r);
        }
    }

    public void removeReminder(ReminderEntity reminder) {
        for (int i=0; i< entities.size(); i++) {
            SortedReminderEntity srm = entities.get(i);
            // Matches by identity, not equality, and stops at the first hit, so a reminder wrapped
            // twice loses only one wrapper.
            if (srm.reminder == reminder) {
                entities.remove(srm);
                break;
            }
        }
    }

    public void removeReminderByUUID(String reminderUUID){
        for (int i=0; i< entities.size(); i++) {
            SortedReminderEntity srm = entities.get(i);
            // Removes only the first entity whose reminder has this uuid.
            if (srm.reminder.getUuid().equals(reminderUUID)) {
                entities.remove(srm);
                break;
            }
        }
    }

    public void clear(){
        // Either list may still be null on an instance made by the constructor alone.
        if (this.sections != null) {
            this.sections.clear();
        }
        if (this.entities != null) {
            this.entities.clear();
        }
    }

    public void rebuildSections(){
        rebuildSections(this);
    }

    public static RemindSectionsAndEntities getSections(List<ReminderEntity> reminders, RemindEnum.ReminderSortedType sortedType) {
        RemindSectionsAndEntities sectionsAndEntities = new RemindSectionsAndEntities(sortedType);
        sectionsAndEntities.entities = new ArrayList<>();
        for (ReminderEntity reminder: reminders) {
            // sortedType has to be set on every wrapper before sorting, since compareTo and the
            // section key both read it.
            SortedReminderEntity srm = new SortedReminderEntity(reminder);
            srm.sortedType = sortedType;
            sectionsAndEntities.entities.add(srm);
        }

        Collections.sort(sectionsAndEntities.entities);
        rebuildSections(sectionsAndEntities);
        return sectionsAndEntities;
    }

    private static void rebuildSections(RemindSectionsAndEntities sortedSectionsAndEntities){
        // Sections are replaced rather than appended to, so a second call does not double the
        // counts.
        sortedSectionsAndEntities.sections = new ArrayList<>();
        for(int i=0;i<sortedSectionsAndEntities.entities.size();i++){
            SortedReminderEntity e =  sortedSectionsAndEntities.entities.get(i);
            int keyDays = e.getRemainDaysForSection();
            RemindSection latestSection = null;
            // Linear search for a section with the same key; a key that reappears after other keys
            // joins its first section and keeps that section's position.
            for(RemindSection s: sortedSectionsAndEntities.sections){
                if(s.days == keyDays){
                    latestSection = s;
                    break;
                }
            }
            if(latestSection == null){
                latestSection = new RemindSection();
                latestSection.days = keyDays;
                latestSection.position = i;
                switch (sortedSectionsAndEntities.sortedType) {
                    // Left-time keys come from the remaining-seconds buckets: 0 pinned, 1 today, 2
                    // tomorrow, 7 within a week, 30 within a month, anything else after a month.
                    case ByLeftTime:
                        switch (keyDays) {
                            case 0:
                                latestSection.dayName = "置顶";
                                break;
                            case 1:
                                latestSection.dayName = "今天";
                                break;
                            case 2:
                                latestSection.dayName = "明天";
                                break;
                            case 7:
                                latestSection.dayName = "一周内";
                                break;
                            case 30:
                                latestSection.dayName = "一月内";
                                break;
                            default:
                                latestSection.dayName = "一月后";
                                break;
                        }
                        break;
                    case ByDeleteTime:
                    case ByCompleteTime:
                    case ByOnceRemindTime:
                        // Date-based keys come from getKeyDaysWithReminderTimeToNow: positive
                        // values are past days and negative values future days. 0 and 1 are both
                        // named today, and any unlisted key, which that method gives as 999, is
                        // named more than a month ago.
                        switch (keyDays) {
                            case 0:
                            case 1:
                                latestSection.dayName = "今天";
                                break;
                            case -1:
                                latestSection.dayName = "明天";
                                break;
                            case 2:
                                latestSection.dayName = "昨天";
                                break;
                            case -2:
                                latestSection.dayName = "后天";
                                break;
                            case 7:
                                latestSection.dayName = "一周内";
                                break;
                            case 30:
                                latestSection.dayName = "一月内";
                                break;
                            case -7:
                                latestSection.dayName = "未来一周内";
                                break;
                            case -30:
                                latestSection.dayName = "未来一月内";
                                break;
                            case -999:
                                latestSection.dayName = "未来一月后";
                                break;
                            default:
                                latestSection.dayName = "一月前";
                                break;
                        }

                        break;
                }
                // Adds the mode's prefix or suffix, e.g. a deletion-time prefix, so section titles
                // say which date was bucketed; ByLeftTime names stay as they are.
                switch (sortedSectionsAndEntities.sortedType){
                    case ByDeleteTime:
                        latestSection.dayName = "删除时间:" + latestSection.dayName;
                        break;
                    case ByCompleteTime:
                        latestSection.dayName = latestSection.dayName + "的任务";
                        break;
                    case ByOnceRemindTime:
                        latestSection.dayName = "结束时间:" + latestSection.dayName;
                        break;
                    default:
                        break;
                }
                sortedSectionsAndEntities.sections.add(latestSection);
            }
            // Counts every entity, including the one that created the section.
            latestSection.itemCount ++;
        }
    }
}
