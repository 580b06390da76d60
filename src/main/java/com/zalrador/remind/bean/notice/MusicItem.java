/*
 * Loads the ringtone catalogue once from the asset "ringtone.xml", parsing it with PlistHandler
 * into a static list of kinds, each holding its items. Each item is named by a key path
 * "kindKey_itemKey" and maps to an mp3 asset whose length is measured while loading. Lookups by
 * key path fall back to a default item chosen by alarm kind. initMusic must run before
 * getAllMusiceItems, getItemByKey or getDefaultMusicItem, because they iterate the static list.
 */
package com.zalrador.remind.bean.notice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zalrador.remind.data.PlistHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MusicItem {
    /**
     * A named group of ringtones; items stays null when the catalogue entry has no "ringtones"
     * array.
     */
    public static class MusicKind {
        private String key;
        private String name;
        private List<MusicItem> items;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<MusicItem> getItems() {
            return items;
        }

        public void setItems(List<MusicItem> items) {
            this.items = items;
        }

        /**
         * Returns the first item whose key equals the argument, or null when none matches or items
         * is null.
         */
        public MusicItem getItemByKey(String key) {
            if (items != null) {
                for (MusicItem item : items) {
                    if (item.getKey().equals(key)) {
                        return item;
                    }
                }
            } else {
                return null;
            }
            return null;
        }
    }

    /**
     * Shared by all callers; stays null until initMusic gets past the parser and asset checks.
     */
    private static List<MusicKind> musicKinds;
    private MusicKind kind;
    private String key;
    private String name;
    private String playTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayTime() {
        return playTime;
    }

    public MusicKind getKind() {
        return kind;
    }

    public void setKind(MusicKind kind) {
        this.kind = kind;
    }

    /**
     * Kind "Alarm" and item "00" give "Alarm_00"; kind must be set.
     */
    public String getKeyPath() {
        return this.getKind().getKey() + "_" + this.getKey();
    }

    /**
     * A null or empty argument gives false without comparing.
     */
    public boolean equalKeyPath(String keyPath) {
        String thisKeyPath = this.getKeyPath();
        return !TextUtils.isEmpty(keyPath) && thisKeyPath.equals(keyPath);
    }

    /**
     * Only the folder is lowercased, e.g. "Alarm" and "00" give "alarm/Ringtone_Alarm_00.mp3".
     */
    private static String getFilePath(String kindKey, String itemKey) {
        return kindKey.toLowerCase() + "/" + "Ringtone" + "_" + kindKey + "_" + itemKey + ".mp3";
    }

    public String getFilePath() {
        return getFilePath(this.kind.getKey(), this.key);
    }

    public static List<MusicKind> getMusicKinds() {
        return musicKinds;
    }

    /**
     * Concatenates items kind by kind in catalogue order, skipping kinds with no item list.
     */
    public static List<MusicItem> getAllMusiceItems() {
        List<MusicItem> allMusicItems = new ArrayList<MusicItem>();
        for (MusicKind kind : musicKinds) {
            if (kind.getItems() != null) {
                allMusicItems.addAll(kind.getItems());
            }
        }
        return allMusicItems;
    }

    /**
     * Runs only while musicKinds is null. If the parser cannot be made or the asset cannot be
     * opened, it returns with musicKinds still null, so a later call tries again. Once the stream
     * is parsed, the list is built even if parsing reported an error.
     */
    public static void initMusic(Context context) {
        if (musicKinds == null) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = null;
            try {
                parser = factory.newSAXParser();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
            if (parser != null) {
                AssetManager assetManager= context.getAssets();
                InputStream is = null;
                try {
                    is = assetManager.open("ringtone.xml");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (is != null) {
                    PlistHandler plistHandler = new PlistHandler();

                    try {
                        parser.parse(is, plistHandler);
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    List<Object> listValue = plistHandler.getArrayResult();

                    musicKinds = new ArrayList<MusicKind>();
                    // Each top-level entry is a dictionary with the keys "key", "name_zh-Hans" and
                    // "ringtones"; each ringtone is a dictionary with "key" and "name_zh-Hans".
                    for (HashMap<String, Object> objKind : (List<HashMap<String, Object>>)(Object)listValue) {
                        MusicKind kind = new MusicKind();
                        musicKinds.add(kind);

                        kind.setKey(objKind.get("key").toString());
                        kind.setName(objKind.get("name_zh-Hans").toString());

                        ArrayList<HashMap<String, Object>> items =
                                (ArrayList<HashMap<String, Object>>)objKind.get("ringtones");
                        if (items != null) {
                            kind.setItems(new ArrayList<MusicItem>());
                            for (HashMap<String, Object> itemObj : items) {
                                MusicItem item = new MusicItem();
                                // The kind must be set before measuring the play time, because the
                                // asset path comes from the kind's key.
                                item.setKind(kind);
                                item.setKey((String)itemObj.get("key"));
                                item.setName((String)itemObj.get("name_zh-Hans"));
                                // If measuring fails, playTime stays null but the item is still
                                // added.
                                try {
                                    item.playTime = getPlayTime(context, item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                kind.getItems().add(item);
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Opens the item's mp3 as an asset descriptor, prepares a MediaPlayer on it synchronously and
     * formats its duration. The finally block releases the player and closes the descriptor on
     * every exit, including the early return.
     */
    private static String  getPlayTime(Context context, MusicItem item) {
        AssetManager manager = context.getAssets();
        AssetFileDescriptor afd = null;
        try {
            afd = manager.openFd(item.getFilePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayer player= new MediaPlayer();
        try {
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A prepare failure gives null instead of a time.
                return null;
            }
            int duration = player.getDuration();
            return getTimeString(duration);
        } finally {
            player.release();
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * pos is in milliseconds; mills holds the seconds part and second holds the minutes part, e.g.
     * 125000 gives mills 5 and second 2, returned as "02:05".
     */
    private static String getTimeString(long pos) {
        long mills = (pos / 1000) % 60;
        long second = (pos / 60000) % 60;
        return (second < 10 ? "0" + second : (second + "")) + ":"
                + (mills < 10 ? "0" + mills : (mills + ""));
    }

    /**
     * "Alarm_00" splits into kind "Alarm" and item "00". An empty path, an unknown kind or an
     * unknown item falls back to the default item for alarmKind.
     */
    public static MusicItem getItemByKey(String path, int alarmKind) {
        MusicItem item = null;
        if (!TextUtils.isEmpty(path)) {
            String[] keys = path.split("_");
            String kindKey = keys[0], itemKey = keys[1];
            MusicKind kind = getKindByKey(musicKinds, kindKey);
            if (kind != null) {
                item = kind.getItemByKey(itemKey);
            }
        }
        if (item == null) {
            item = MusicItem.getDefaultMusicItem(alarmKind);
        }
        return item;
    }

    /**
     * alarmKind 1 picks the kind "Birthday", 2 and 3 pick "Festival", 4 picks "Alarm", and any
     * other value picks "Default"; the item keyed "Default" in that kind is returned.
     */
    public static MusicItem getDefaultMusicItem(int alarmKind) {
        String defaultKindKey = "Default";

        if (alarmKind == 1) {
            defaultKindKey = "Birthday";
        } else if (alarmKind == 2) {
            defaultKindKey = "Festival";
        } else if (alarmKind == 3) {
            defaultKindKey = "Festival";
        } else if (alarmKind == 4) {
            defaultKindKey = "Alarm";
        }

        MusicKind kind = getKindByKey(musicKinds, defaultKindKey);
        return kind.getItemByKey("Default");
    }

    /**
     * Returns the first kind with an equal key, or null.
     */
    private static MusicKind getKindByKey(List<MusicKind> kinds, String key) {
        MusicKind resultKind = null;
        for (MusicKind kind : kinds) {
            if (kind.getKey().equals(key)) {
                resultKind = kind;
                break;
            }
        }
        return resultKind;
    }

    /*
    老的铃声值是如下格式：
    Ringtone_Alarm_00.mp3
    Ringtone_Default_04.mp3
    Ringtone_Default_05
    解析出新的铃声ID
     */
    public static String getKeyPathFromOldValue(String value) {
        // "Ringtone_Alarm_00.mp3" has its first "_" at 8 and its "." at 17, so characters 9 to 16
        // give "Alarm_00". The result is null when there is no "_", when it sits at index 0, or
        // when nothing lies between it and the end.
        String result = null;
        if (!TextUtils.isEmpty(value)) {
            int keyKindIndex = value.indexOf("_");
            int keyItemIndex = value.indexOf(".", keyKindIndex);
            // A value with no extension, such as "Ringtone_Default_05", runs to the end and gives
            // "Default_05".
            if (keyItemIndex < 0) {
                keyItemIndex = value.length();
            }
            if (keyKindIndex > 0 && keyItemIndex > keyKindIndex + 1) {
                result = value.substring(keyKindIndex + 1, keyItemIndex);
            }
        }
        return result;
    }
}
