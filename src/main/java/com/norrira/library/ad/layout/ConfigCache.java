/*
 * Keeps one process-wide map from template keys to JSON layout templates for ad views, seeded at
 * construction with built-in templates under fixed default keys. Callers get the single instance
 * from getInstance, then read a template right away with a getTemplate overload or call load. load
 * answers from the map when it can and otherwise asks the Downloader for the key. Downloaded text
 * goes into the same map, so a later load for that key is served without a download. When a
 * download returns no data, load hands back the built-in template of the requested ad type
 * instead.
 */
package com.norrira.library.ad.layout;

import com.norrira.library.http.Downloader;
import com.norrira.library.util.StringUtils;

import java.util.HashMap;

public class ConfigCache {
    /**
     * The ad type picks which default key getTemplate(AdType) reads, and load uses that template
     * as its fallback when a download returns no data.
     */
    public enum AdType {
        Banner,
        InterstitialFull,
        Interstitial,
        Native,
        Focus
    };

    /**
     * Each built-in template is JSON with version, build, refer_width and refer_height, plus a
     * content tree of View, Image and Label nodes. The nodes are placed by numeric ids and
     * relative attributes such as to_right, below and align_parent_right, and some carry a bind
     * value like AD_TITLE or AD_LOGO_IMG. These strings reach the cache only through loadDefaults.
     */
    private final String bannerTemplate = "{\"version\":1,\"build\":1,\"refer_width\":640,\"refer_height\":100,\"content\":{\"type\":\"View\",\"description\":\"最外层视图\",\"id\":1000,\"background_color\":\"#FFFFFF\",\"sub_views\":[{\"type\":\"Image\",\"description\":\"右侧背景\",\"width\":212,\"height\":100,\"center_vertical\":true,\"align_parent_right\":true,\"bind\":\"AD_DEFAULT_BG\",\"scale\":\"scale_fill\",\"src\":\"DEFAULT_LEFT_TRIANGLE_ICON\"},{\"type\":\"Image\",\"description\":\"Logo图标\",\"id\":1001,\"width\":60,\"height\":60,\"center_vertical\":true,\"margin_left\":10,\"bind\":\"AD_LOGO_IMG\"},{\"type\":\"View\",\"description\":\"右侧下载图标\",\"id\":1002,\"width\":100,\"height\":36,\"align_parent_right\":true,\"align_parent_bottom\":true,\"margin_right\":15,\"margin_bottom\":14,\"background_color\":\"#4B8BE5\",\"bounds\":{\"color\":\"#BDBDBD\",\"radius\":18,\"width\":0},\"sub_views\":[{\"type\":\"Image\",\"description\":\"下载icon\",\"id\":1003,\"width\":20,\"height\":20,\"center_vertical\":true,\"margin_left\":12,\"src\":\"DEFAULT_DOWNLOAD_ARROWS_ICON\"},{\"type\":\"Label\",\"description\":\"立即查看\",\"id\":1004,\"text\":\"立即查看\",\"text_color\":\"#000000\",\"text_size\":14,\"text_center_vertical\":true,\"text_center_horizontal\":true,\"to_right\":1003,\"margin_left\":0,\"margin_right\":0,\"align_parent_right\":true,\"center_vertical\":true,\"width\":0,\"height\":0,\"text_color\":\"#FFFFFF\"}]},{\"type\":\"Label\",\"description\":\"广告语\",\"id\":1005,\"text_color\":\"#000000\",\"text_size\":22,\"text_single_line\":false,\"bind\":\"AD_CONTENT\",\"align_top\":1001,\"to_right\":1001,\"to_left\":1002,\"margin_left\":12,\"margin_right\":0,\"margin_top\":0},{\"type\":\"Label\",\"description\":\"广告标题\",\"id\":1006,\"text_color\":\"#000000\",\"text_size\":21,\"text_single_line\":true,\"bind\":\"AD_TITLE\",\"to_right\":1001,\"to_left\":1002,\"below\":1005,\"margin_left\":12,\"margin_right\":0,\"margin_top\":7},{\"type\":\"View\",\"description\":\"广告标识\",\"background_color\":\"#C3C3C3\",\"id\":1006,\"width\":92,\"height\":40,\"align_parent_right\":true,\"align_parent_top\":true,\"margin_right\":-46,\"margin_top\":-20,\"bounds\":{\"color\":\"#FFFFFF\",\"radius\":20,\"width\":0},\"sub_views\":[{\"type\":\"Label\",\"description\":\"广告标识文字\",\"id\":1007,\"text_color\":\"#FFFFFF\",\"text_center_vertical\":true,\"text_center_horizontal\":true,\"text\":\"广告\",\"text_size\":14,\"width\":46,\"height\":20,\"align_parent_left\":true,\"align_parent_bottom\":true}]}]}}";
    private final String interstitialTemplate = "";
    private final String interstitialFullTemplate = "";
    private final String focusTemplate = "{\"version\":1,\"build\":2,\"refer_width\":750,\"refer_height\":320,\"content\":{\"type\":\"View\",\"description\":\"最外层\",\"id\":1000,\"background_color\":\"#FFFFFF\",\"sub_views\":[{\"type\":\"View\",\"description\":\"默认背景\",\"bind\":\"AD_DEFAULT_BG\",\"margin_left\":0,\"margin_bottom\":0,\"margin_right\":0,\"margin_top\":0,\"sub_views\":[{\"type\":\"Image\",\"description\":\"默认左侧背景图\",\"width\":120,\"height\":0,\"align_parent_top\":true,\"align_parent_left\":true,\"margin_top\":0,\"margin_left\":0,\"src\":\"DEFAULT_RIGHT_TRIANGLE_ICON\"},{\"type\":\"Image\",\"description\":\"默认右侧背景图\",\"width\":120,\"height\":0,\"align_parent_bottom\":true,\"align_parent_right\":true,\"margin_bottom\":0,\"margin_right\":0,\"src\":\"DEFAULT_LEFT_TRIANGLE_ICON\"}]},{\"type\":\"View\",\"description\":\"下部分区域-1/3\",\"id\":1001,\"height\":106,\"margin_left\":0,\"margin_right\":0,\"align_parent_bottom\":true,\"sub_views\":[{\"type\":\"View\",\"description\":\"立即查看\",\"id\":1002,\"width\":125,\"height\":36,\"align_parent_top\":true,\"align_parent_right\":true,\"margin_right\":25,\"background_color\":\"#4B8BE5\",\"bounds\":{\"color\":\"#4B8BE5\",\"radius\":18,\"width\":0},\"sub_views\":[{\"type\":\"Image\",\"description\":\"立即查看-图标\",\"id\":1003,\"width\":25,\"height\":25,\"center_vertical\":true,\"margin_left\":7,\"src\":\"DEFAULT_DOWNLOAD_ARROWS_ICON\"},{\"type\":\"Label\",\"description\":\"立即查看-文字\",\"id\":1004,\"width\":0,\"height\":0,\"center_vertical\":true,\"to_right\":1003,\"margin_left\":0,\"margin_right\":0,\"text_single_line\":true,\"text_center_vertical\":true,\"text_center_horizontal\":true,\"align_parent_right\":true,\"text\":\"立即查看\",\"text_size\":16,\"text_color\":\"#FFFFFF\"}]},{\"type\":\"Label\",\"description\":\"广告语\",\"id\":1005,\"width\":0,\"height\":0,\"align_parent_top\":true,\"align_parent_left\":true,\"to_left\":1002,\"margin_left\":30,\"margin_right\":10,\"text_single_line\":false,\"text_size\":26,\"text_color\":\"#666666\",\"bind\":\"AD_CONTENT\"}]},{\"type\":\"View\",\"description\":\"上部分区域-2/3\",\"id\":1006,\"above\":1001,\"align_parent_top\":true,\"width\":0,\"height\":0,\"margin_left\":0,\"margin_right\":0,\"margin_top\":0,\"margin_bottom\":0,\"sub_views\":[{\"type\":\"Image\",\"description\":\"创意图\",\"id\":1007,\"width\":266,\"height\":150,\"center_vertical\":true,\"margin_left\":30,\"bind\":\"AD_EXT_IMG\"},{\"type\":\"Label\",\"description\":\"标题\",\"id\":1008,\"height\":68,\"to_right\":1007,\"align_top\":1007,\"margin_right\":0,\"margin_left\":25,\"margin_top\":0,\"text_single_line\":true,\"text_center_vertical\":true,\"text_size\":30,\"text_color\":\"#000000\",\"bind\":\"AD_TITLE\"},{\"type\":\"Label\",\"description\":\"副标题\",\"id\":1009,\"to_right\":1007,\"align_bottom\":1007,\"margin_right\":0,\"margin_left\":25,\"margin_bottom\":10,\"text_single_line\":false,\"text_size\":28,\"text_color\":\"#000000\",\"bind\":\"AD_SUBTITLE\"}]}]}}";
    private final String nativeTemplate = "{\"version\":1,\"build\":1,\"refer_width\":750,\"refer_height\":240,\"content\":{\"type\":\"View\",\"description\":\"最外层\",\"id\":1000,\"background_color\":\"#FFFFFF\",\"sub_views\":[{\"type\":\"View\",\"description\":\"上部分\",\"id\":1001,\"width\":710,\"height\":0,\"margin_left\":20,\"margin_right\":20,\"margin_top\":0,\"sub_views\":[{\"type\":\"Label\",\"description\":\"广告语\",\"id\":1002,\"text_size\":32,\"text_color\":\"#000000\",\"width\":710,\"height\":0,\"margin_left\":0,\"margin_top\":15,\"margin_right\":0,\"margin_bottom\":5,\"bind\":\"AD_CONTENT\"}]},{\"type\":\"View\",\"description\":\"下部分\",\"id\":1003,\"width\":710,\"height\":0,\"margin_left\":20,\"margin_right\":20,\"margin_bottom\":0,\"margin_top\":0,\"below\":1001,\"sub_views\":[{\"type\":\"View\",\"description\":\"下部分内容区域\",\"width\":710,\"height\":0,\"margin_left\":0,\"margin_right\":0,\"center_vertical\":true,\"margin_top\":15,\"margin_bottom\":15,\"sub_views\":[{\"type\":\"Image\",\"description\":\"创意图\",\"id\":1004,\"width\":220,\"height\":123,\"margin_left\":0,\"margin_top\":0,\"margin_bottom\":0,\"bind\":\"AD_EXT_IMG\"},{\"type\":\"Label\",\"description\":\"副标题\",\"id\":1005,\"text_size\":28,\"text_color\":\"#4D4D4D\",\"bind\":\"AD_SUBTITLE\",\"text_single_line\":false,\"to_right\":1004,\"align_parent_top\":true,\"align_parent_right\":true,\"margin_left\":30,\"margin_right\":10,\"margin_top\":0},{\"type\":\"Label\",\"id\":1007,\"text\":\"广告\",\"text_color\":\"#666666\",\"background_color\":\"#00000000\",\"text_size\":20,\"text_center_vertical\":true,\"text_center_horizontal\":true,\"width\":56,\"height\":32,\"align_parent_bottom\":true,\"align_parent_right\":true,\"margin_right\":0,\"margin_bottom\":0,\"bounds\":{\"color\":\"#B4B4B4\",\"radius\":8,\"width\":1}},{\"type\":\"Label\",\"description\":\"标题\",\"id\":1006,\"text_size\":26,\"text_color\":\"#000000\",\"bind\":\"AD_TITLE\",\"text_single_line\":true,\"to_right\":1004,\"to_left\":1007,\"align_parent_bottom\":true,\"margin_left\":30,\"margin_right\":10,\"margin_bottom\":0}]}]}]}}";

    /**
     * Created lazily on the first getInstance call, and getInstance is its only writer.
     */
    private static ConfigCache instance;

    /**
     * Synchronized, so two threads making the first call cannot each build an instance with its
     * own map and downloader.
     */
    public static synchronized ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }

        return instance;
    }

    /**
     * Keys are outputs of toKey. putTemplate is the only writer and rejects empty text, so every
     * stored value is a non-empty template string.
     */
    private HashMap<String, String> cache;
    /**
     * One downloader is shared by every cache miss in load.
     */
    private Downloader downloader;

    /**
     * The private constructor forces all access through getInstance. loadDefaults runs here, so
     * the default keys are filled before any lookup can happen.
     */
    private ConfigCache() {
        cache = new HashMap<>();
        downloader = new Downloader();
        loadDefaults();
    }

    // The cache key of a template is its id unchanged.
    public static String toKey(String key) {
        return key;
    }

    /**
     * The argument order is template then key, the reverse of the map's order. Both must pass the
     * emptiness check or nothing is stored. A key that is already present has its value replaced
     * by the new template.
     */
    private void putTemplate(String template, String key) {
        if (StringUtils.isEmpty(template) == false && StringUtils.isEmpty(key) == false) {
            cache.put(key, template);
        }
    }

    /**
     * Each key here must match the key chosen for the same ad type in getTemplate(AdType);
     * renaming one side alone makes that type's lookup return null.
     */
    private void loadDefaults() {
        putTemplate(bannerTemplate, "default_banner");
        putTemplate(interstitialTemplate, "default_interstitial");
        putTemplate(interstitialFullTemplate, "default_interstitialfull");
        putTemplate(nativeTemplate, "default_native");
        putTemplate(focusTemplate, "default_focus");
    }

    /**
     * Maps the ad type to its fixed default key and returns that entry, or null if the key was
     * never stored. A null type throws NullPointerException from the switch on an enum.
     */
    public String getTemplate(AdType type) {
        String key;
        switch (type) {
            case Banner:
                key = "default_banner";
                break;
            case Interstitial:
                key = "default_interstitial";
                break;
            case InterstitialFull:
                key = "default_interstitialfull";
                break;
            case Native:
                key = "default_native";
                break;
            case Focus:
                key = "default_focus";
                break;
            default:
                return null;
        }

        return cache.get(key);
    }

    /**
     * Normalises the key through toKey and returns the cached template for it, or null when
     * nothing is stored under that key.
     */
    public String getTemplate(String key, AdType type) {
        key = toKey(key);

        return cache.get(key);
    }

    /**
     * Receives either a template string or null, as described at the call site in load.
     */
    public interface LoadCallback {
        void onLoaded(String template);
    }

    public void load(String key, final AdType adType, final LoadCallback callback) {
        // With no callback there is nowhere to deliver a result, so load returns before any lookup
        // or download and caches nothing.
        if (callback == null) {
            return;
        }

        // Declared final so the anonymous download callback below can capture it. The same key is
        // used for the lookup, the download request and the store.
        final String cacheKey = toKey(key);
        String template = getTemplate(cacheKey, adType);
        // On a cache hit the callback runs on the calling thread before load returns, and no
        // download starts. For example, load("default_native", Native, cb) hits the entry stored
        // by loadDefaults and calls cb right away.
        if (StringUtils.isEmpty(template) == false) {
            callback.onLoaded(template);
            return;
        }

        // On a miss the key itself is passed to the downloader. For example, load("custom_x",
        // Banner, cb) downloads "custom_x". On non-empty data, that text is cached under
        // "custom_x" and passed to cb, so the next load("custom_x", ...) is served from the map.
        downloader.download(cacheKey, new Downloader.DownloadCallback() {
            @Override
            public void onDownloaded(byte[] data) {
                // Falls back to the built-in template of the ad type when nothing was downloaded.
                String template = getTemplate(adType);
                // Null data skips the store and leaves template holding the ad type's built-in
                // value, which is null if that default key has no entry.
                if (data != null) {
                    // Decodes the bytes with the platform default charset.
                    String downloaded = new String(data);
                    putTemplate(downloaded, cacheKey);
                    // Re-read from the cache rather than using downloaded directly. If the download is
                    // empty, putTemplate skips it and the key keeps its earlier value, possibly
                    // null, instead of the built-in fallback.
                    template = getTemplate(cacheKey, adType);
                }

                // The callback is called exactly once per download result, with the cached text
                // for the key or the type's fallback. The receiver must accept null.
                callback.onLoaded(template);
            }
        });
    }
}
