/*
 * Turns parsed template maps into view properties and applies them to views inside a
 * RelativeLayout. LayoutProperties.fromMap copies known keys and builds a child layout view for
 * each sub_views entry, so one call builds a whole subtree. applyProperties then writes those
 * properties into each view's RelativeLayout.LayoutParams and delegate style at a given scale. It
 * recurses into props.subViews through each child's applyScale. Sibling anchors are looked up by
 * template id in the view's current parent, so views must be attached before properties are
 * applied.
 */
package com.norrira.library.ad.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrira.library.util.AdColors;
import com.norrira.library.util.AdLog;
import com.norrira.library.util.DensityUtils;
import com.norrira.library.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LayoutHelper {

    /**
     * Every field starts null, meaning not set, and applyProperties skips a null field. Sizes,
     * margins and bounds are in template units that applyProperties multiplies by the scale.
     */
    public static class LayoutProperties {
        public String backgroundColor = null;
        public Bounds bounds = null;

        public Integer alignBottom = null;
        public Integer alignLeft = null;
        public Boolean alignParentBottom = null;
        public Boolean alignParentLeft = null;
        public Boolean alignParentRight = null;
        public Boolean alignParentTop = null;
        public Integer alignRight = null;
        public Integer alignTop = null;
        /**
         * These flags add their rule only when true. False and null both add nothing.
         */
        public Boolean centerHorizontal = null;
        public Boolean centerVertical = null;

        public String description = null;
        public Integer height = null;
        /**
         * Slot tag matched by AdTemplate.findViewByTag, such as AD_TITLE or AD_BG.
         */
        public String bind = null;
        /**
         * Template id. The image and label constructors also pass it to setId, and sibling anchor
         * fields refer to it.
         */
        public Integer id = null;
        public Integer marginBottom = null;
        public Integer marginLeft = null;
        public Integer marginRight = null;
        public Integer marginTop = null;
        /**
         * Scale mode name read by LayoutImageView: scale_fit, scale_fill, or anything else for
         * stretch.
         */
        public String scale = null;
        /**
         * Child layout views in the order of the sub_views entries. This is the list that slot
         * search and scaling walk.
         */
        public ArrayList<View> subViews = new ArrayList();

        /**
         * Border style. Color goes through AdColors.parseColor. Radius and width are scaled, then
         * converted with dpToPx.
         */
        public static class Bounds {
            public String color;
            public Integer radius;
            public Integer width;
        }

        public Integer width = null;
        /**
         * Image source, read by LayoutImageView as an icon cache key or a drawable resource name.
         */
        public String src = null;
        public String text = null;
        public String textFont = null;
        /**
         * Read by LayoutLabelView, which multiplies it by the scale and sets it in pixels.
         */
        public Integer textSize = null;
        public Boolean textCenterHorizontal = null;
        public Boolean textCenterVertical = null;
        public Boolean textSingleLine = null;
        /**
         * LayoutLabelView recognises only "left" and "right" here.
         */
        public String textAlign = null;
        public String textColor = null;

        /**
         * Each holds a sibling's props.id and becomes a RelativeLayout rule against that sibling.
         * For example, below = 3 places this view under the sibling whose props.id is 3.
         */
        public Integer above = null;
        public Integer below = null;
        public Integer toLeft = null;
        public Integer toRight = null;

        /**
         * Copies each present key into its field and leaves absent keys untouched, so a second
         * call only overwrites keys its map has. Values are cast straight to Integer, String,
         * Boolean, HashMap or ArrayList. A value of another type throws, which is caught and
         * logged: fields already set are kept, and all later keys, including sub_views, are
         * skipped. A null map does nothing.
         */
        public void fromMap(Context context, HashMap<String, Object> hashMap) {
            if (hashMap != null) {
                try {
                    if (hashMap.containsKey("id")) {
                        // The cast needs an Integer in the map. A Long or a string here throws and
                        // ends the fill.
                        this.id = (Integer) hashMap.get("id");
                    }
                    if (hashMap.containsKey("background_color")) {
                        this.backgroundColor = (String) hashMap.get("background_color");
                    }
                    if (hashMap.containsKey("description")) {
                        this.description = (String) hashMap.get("description");
                    }
                    if (hashMap.containsKey("bind")) {
                        this.bind = (String) hashMap.get("bind");
                    }
                    if (hashMap.containsKey("margin_left")) {
                        this.marginLeft = (Integer) hashMap.get("margin_left");
                    }
                    if (hashMap.containsKey("margin_right")) {
                        this.marginRight = (Integer) hashMap.get("margin_right");
                    }
                    if (hashMap.containsKey("margin_top")) {
                        this.marginTop = (Integer) hashMap.get("margin_top");
                    }
                    if (hashMap.containsKey("margin_bottom")) {
                        this.marginBottom = (Integer) hashMap.get("margin_bottom");
                    }
                    if (hashMap.containsKey("width")) {
                        this.width = (Integer) hashMap.get("width");
                    }
                    if (hashMap.containsKey("height")) {
                        this.height = (Integer) hashMap.get("height");
                    }
                    if (hashMap.containsKey("text_color")) {
                        this.textColor = (String) hashMap.get("text_color");
                    }
                    if (hashMap.containsKey("text_size")) {
                        this.textSize = (Integer) hashMap.get("text_size");
                    }
                    if (hashMap.containsKey("text_font")) {
                        this.textFont = (String) hashMap.get("text_font");
                    }
                    if (hashMap.containsKey("text_align")) {
                        this.textAlign = (String) hashMap.get("text_align");
                    }
                    if (hashMap.containsKey("text_center_vertical")) {
                        this.textCenterVertical = (Boolean) hashMap.get("text_center_vertical");
                    }
                    if (hashMap.containsKey("text_center_horizontal")) {
                        this.textCenterHorizontal = (Boolean) hashMap.get("text_center_horizontal");
                    }
                    if (hashMap.containsKey("text_single_line")) {
                        this.textSingleLine = (Boolean) hashMap.get("text_single_line");
                    }
                    if (hashMap.containsKey("text")) {
                        this.text = (String) hashMap.get("text");
                    }
                    if (hashMap.containsKey("src")) {
                        this.src = (String) hashMap.get("src");
                    }
                    if (hashMap.containsKey("scale")) {
                        this.scale = (String) hashMap.get("scale");
                    }
                    if (hashMap.containsKey("below")) {
                        this.below = (Integer) hashMap.get("below");
                    }
                    if (hashMap.containsKey("above")) {
                        this.above = (Integer) hashMap.get("above");
                    }
                    if (hashMap.containsKey("to_left")) {
                        this.toLeft = (Integer) hashMap.get("to_left");
                    }
                    if (hashMap.containsKey("to_right")) {
                        this.toRight = (Integer) hashMap.get("to_right");
                    }
                    if (hashMap.containsKey("align_left")) {
                        this.alignLeft = (Integer) hashMap.get("align_left");
                    }
                    if (hashMap.containsKey("align_right")) {
                        this.alignRight = (Integer) hashMap.get("align_right");
                    }
                    if (hashMap.containsKey("align_top")) {
                        this.alignTop = (Integer) hashMap.get("align_top");
                    }
                    if (hashMap.containsKey("align_bottom")) {
                        this.alignBottom = (Integer) hashMap.get("align_bottom");
                    }
                    if (hashMap.containsKey("align_parent_left")) {
                        this.alignParentLeft = (Boolean) hashMap.get("align_parent_left");
                    }
                    if (hashMap.containsKey("align_parent_right")) {
                        this.alignParentRight = (Boolean) hashMap.get("align_parent_right");
                    }
                    if (hashMap.containsKey("align_parent_top")) {
                        this.alignParentTop = (Boolean) hashMap.get("align_parent_top");
                    }
                    if (hashMap.containsKey("align_parent_bottom")) {
                        this.alignParentBottom = (Boolean) hashMap.get("align_parent_bottom");
                    }
                    if (hashMap.containsKey("center_horizontal")) {
                        this.centerHorizontal = (Boolean) hashMap.get("center_horizontal");
                    }
                    if (hashMap.containsKey("center_vertical")) {
                        this.centerVertical = (Boolean) hashMap.get("center_vertical");
                    }
                    // A bounds entry always creates a Bounds object, even an empty one, so
                    // applyProperties enters its bounds branch with each field possibly still
                    // null.
                    if (hashMap.containsKey("bounds")) {
                        HashMap boundsMap = (HashMap) hashMap.get("bounds");
                        this.bounds = new Bounds();
                        if (boundsMap.containsKey("color")) {
                            this.bounds.color = (String) boundsMap.get("color");
                        }
                        if (boundsMap.containsKey("radius")) {
                            this.bounds.radius = (Integer) boundsMap.get("radius");
                        }
                        if (boundsMap.containsKey("width")) {
                            this.bounds.width = (Integer) boundsMap.get("width");
                        }
                    }
                    // Each entry becomes a child of the kind named by "type": "View" a group,
                    // "Image" an image, "Label" a label. Entries with another type or no type are
                    // skipped silently. Image and label constructors run their own fromMap with
                    // their own catch, so a bad key inside them stays local to that child.
                    if (hashMap.containsKey("sub_views")) {
                        ArrayList arrayList = (ArrayList) hashMap.get("sub_views");
                        View subView;
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            HashMap subViewMap = (HashMap) it.next();
                            if (subViewMap.containsKey("type") && StringUtils.isEqual((String) subViewMap.get("type"), "View")) {
                                LayoutGroupView groupView = new LayoutGroupView(context, subViewMap);
                                this.subViews.add(groupView);
                            }
                            if (subViewMap.containsKey("type") && StringUtils.isEqual((String) subViewMap.get("type"), "Image")) {
                                subView = new LayoutImageView(context, subViewMap);
                                this.subViews.add(subView);
                            }
                            if (subViewMap.containsKey("type") && StringUtils.isEqual((String) subViewMap.get("type"), "Label")) {
                                subView = new LayoutLabelView(context, subViewMap);
                                this.subViews.add(subView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLog.error("Layout properties fill failed with exception " + e);
                }
            }
        }
    }


    /**
     * Slots an ad can fill. AdTemplate.findSlotView maps each one to a single bind tag, for
     * example Title to AD_TITLE and Background to AD_BG.
     */
    public enum AdSlot {
        Title,
        SubTitle,
        Content,
        LogoImage,
        ExtImage,
        DefaultBackground,
        Background
    }

    /**
     * Scans only the direct children of the group, in child order, and returns the first layout
     * view whose props.id equals id. It compares props.id, not getId(), so a view of another class
     * never matches.
     */
    private static View findViewInGroup(ViewGroup viewGroup, int id) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View child = viewGroup.getChildAt(index);
            // props is declared on each layout class, so each class is cast and checked on its
            // own.
            if ((child instanceof LayoutGroupView) && ((LayoutGroupView) child).props.id != null && ((LayoutGroupView) child).props.id.intValue() == id) {
                return child;
            }
            if ((child instanceof LayoutImageView) && ((LayoutImageView) child).props.id != null && ((LayoutImageView) child).props.id.intValue() == id) {
                return child;
            }
            if ((child instanceof LayoutLabelView) && ((LayoutLabelView) child).props.id != null && ((LayoutLabelView) child).props.id.intValue() == id) {
                return child;
            }
        }
        return null;
    }

    /**
     * The view must already have a ViewGroup parent, because the cast and the scan both need it.
     * Anchors therefore resolve only after the view is added. Siblings later in the child list are
     * found too.
     */
    private static View findViewInParent(View view, int id) {
        return findViewInGroup((ViewGroup) view.getParent(), id);
    }

    /**
     * Applies props to the view at the given scale, then recurses into props.subViews. Sizes and
     * margins are multiplied by scale and rounded up, so width 75 at scale 1.5 gives ceil(112.5) = 113.
     * Without layout params, only styling and children are handled. When params exist they must be
     * RelativeLayout.LayoutParams.
     */
    public static void applyProperties(Context context, View view, LayoutProperties layoutProperties, float scale) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Width and height follow one rule: a positive value is scaled, 0 means wrap content, and
        // a negative or absent value leaves the current param unchanged. For example, height 50 at
        // scale 2 gives 100.
        if (layoutParams != null && layoutProperties.width != null && layoutProperties.width.intValue() > 0) {
            layoutParams.width = (int) Math.ceil(layoutProperties.width.intValue() * scale);
        }
        // A 0 rather than null asks for content size explicitly. LayoutImageView can then replace
        // one wrapped side using its drawable's aspect ratio.
        if (layoutParams != null && layoutProperties.width != null && layoutProperties.width.intValue() == 0) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams != null && layoutProperties.height != null && layoutProperties.height.intValue() > 0) {
            layoutParams.height = (int) Math.ceil(layoutProperties.height.intValue() * scale);
        }
        if (layoutParams != null && layoutProperties.height != null && layoutProperties.height.intValue() == 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams != null && layoutProperties.centerHorizontal != null && layoutProperties.centerHorizontal.booleanValue()) {
            // A false flag adds nothing, so rules from an earlier call are never removed.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        if (layoutParams != null && layoutProperties.centerVertical != null && layoutProperties.centerVertical.booleanValue()) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        if (layoutParams != null && layoutProperties.alignParentLeft != null && layoutProperties.alignParentLeft.booleanValue()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        if (layoutParams != null && layoutProperties.alignParentTop != null && layoutProperties.alignParentTop.booleanValue()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        if (layoutParams != null && layoutProperties.alignParentRight != null && layoutProperties.alignParentRight.booleanValue()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        if (layoutParams != null && layoutProperties.alignParentBottom != null && layoutProperties.alignParentBottom.booleanValue()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        // Anchors are siblings looked up by template id, and if none matches the rule is left out
        // silently. The rule takes the anchor's View id, which the layout constructors set from
        // props.id.
        if (layoutParams != null && layoutProperties.toLeft != null) {
            View anchor = findViewInParent(view, layoutProperties.toLeft.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, anchor.getId());
            }
        }
        if (layoutParams != null && layoutProperties.above != null) {
            View anchor = findViewInParent(view, layoutProperties.above.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.ABOVE, anchor.getId());
            }
        }
        if (layoutParams != null && layoutProperties.toRight != null) {
            View anchor = findViewInParent(view, layoutProperties.toRight.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, anchor.getId());
            }
        }
        if (layoutParams != null && layoutProperties.below != null) {
            View anchor = findViewInParent(view, layoutProperties.below.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.BELOW, anchor.getId());
            }
        }
        if (layoutParams != null && layoutProperties.alignLeft != null) {
            View anchor = findViewInParent(view, layoutProperties.alignLeft.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchor.getId());
            }
        }
        if (layoutParams != null && layoutProperties.alignTop != null) {
            View anchor = findViewInParent(view, layoutProperties.alignTop.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
            }
        }
        if (layoutParams != null && layoutProperties.alignRight != null) {
            View anchor = findViewInParent(view, layoutProperties.alignRight.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchor.getId());
            }
        }
        if (layoutParams != null && layoutProperties.alignBottom != null) {
            View anchor = findViewInParent(view, layoutProperties.alignBottom.intValue());
            if (anchor != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
            }
        }
        // All four margins are always written. An absent one becomes 0 and replaces any margin set
        // elsewhere. Margins round up like sizes, so 5 at scale 0.5 gives 3.
        if (layoutParams != null) {
            int bottom = 0;
            int left = layoutProperties.marginLeft != null ? (int) Math.ceil(layoutProperties.marginLeft.intValue() * scale) : 0;
            int top = layoutProperties.marginTop != null ? (int) Math.ceil(layoutProperties.marginTop.intValue() * scale) : 0;
            int right = layoutProperties.marginRight != null ? (int) Math.ceil(layoutProperties.marginRight.intValue() * scale) : 0;
            if (layoutProperties.marginBottom != null) {
                bottom = (int) Math.ceil(layoutProperties.marginBottom.intValue() * scale);
            }
            layoutParams.setMargins(left, top, right, bottom);
        }
        // Radius and border width are scaled and rounded up, then passed through dpToPx, unlike
        // sizes and margins. Radius 4 at scale 0.5 becomes dpToPx(2). Only the three layout view
        // classes get bounds.
        if (layoutProperties.bounds != null) {
            if (view instanceof LayoutGroupView) {
                if (layoutProperties.bounds.color != null) {
                    ((LayoutGroupView) view).getDelegate().setBorderColor(AdColors.parseColor(layoutProperties.bounds.color));
                }
                if (layoutProperties.bounds.radius != null) {
                    ((LayoutGroupView) view).getDelegate().setCornerRadius(DensityUtils.dpToPx(context, (float) Math.ceil(layoutProperties.bounds.radius.intValue() * scale)));
                }
                if (layoutProperties.bounds.width != null) {
                    ((LayoutGroupView) view).getDelegate().setBorderWidth(DensityUtils.dpToPx(context, (float) Math.ceil(layoutProperties.bounds.width.intValue() * scale)));
                }
            }
            if (view instanceof LayoutImageView) {
                if (layoutProperties.bounds.color != null) {
                    ((LayoutImageView) view).getDelegate().setBorderColor(AdColors.parseColor(layoutProperties.bounds.color));
                }
                if (layoutProperties.bounds.radius != null) {
                    ((LayoutImageView) view).getDelegate().setCornerRadius(DensityUtils.dpToPx(context, (float) Math.ceil(layoutProperties.bounds.radius.intValue() * scale)));
                }
                if (layoutProperties.bounds.width != null) {
                    ((LayoutImageView) view).getDelegate().setBorderWidth(DensityUtils.dpToPx(context, (float) Math.ceil(layoutProperties.bounds.width.intValue() * scale)));
                }
            }
            if (view instanceof LayoutLabelView) {
                if (layoutProperties.bounds.color != null) {
                    ((LayoutLabelView) view).getDelegate().setBorderColor(AdColors.parseColor(layoutProperties.bounds.color));
                }
                if (layoutProperties.bounds.radius != null) {
                    ((LayoutLabelView) view).getDelegate().setCornerRadius(DensityUtils.dpToPx(context, (float) Math.ceil(layoutProperties.bounds.radius.intValue() * scale)));
                }
                if (layoutProperties.bounds.width != null) {
                    ((LayoutLabelView) view).getDelegate().setBorderWidth(DensityUtils.dpToPx(context, (float) Math.ceil(layoutProperties.bounds.width.intValue() * scale)));
                }
            }
        }
        // Background color is set on the delegate of each of the three layout classes and is not
        // scaled. Other views ignore it.
        if (layoutProperties.backgroundColor != null) {
            if (view instanceof LayoutImageView) {
                ((LayoutImageView) view).getDelegate().setBackgroundColor(AdColors.parseColor(layoutProperties.backgroundColor));
            }
            if (view instanceof LayoutLabelView) {
                ((LayoutLabelView) view).getDelegate().setBackgroundColor(AdColors.parseColor(layoutProperties.backgroundColor));
            }
            if (view instanceof LayoutGroupView) {
                ((LayoutGroupView) view).getDelegate().setBackgroundColor(AdColors.parseColor(layoutProperties.backgroundColor));
            }
        }
        // The params object was changed in place above. Setting it back makes the view lay out
        // again with the new size, rules and margins.
        if (layoutParams != null) {
            view.setLayoutParams(layoutParams);
        }
        // Children are scaled after their parent, with the same factor. Each child's applyScale
        // calls back into this method, so the whole props.subViews tree is covered, and each
        // child's anchors are looked up in that child's own parent.
        for (View subView : layoutProperties.subViews) {
            if (subView instanceof LayoutGroupView) {
                ((LayoutGroupView) subView).applyScale(scale);
            }
            if (subView instanceof LayoutImageView) {
                ((LayoutImageView) subView).applyScale(scale);
            }
            if (subView instanceof LayoutLabelView) {
                ((LayoutLabelView) subView).applyScale(scale);
            }
        }
    }
}
