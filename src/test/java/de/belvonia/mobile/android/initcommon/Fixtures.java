/*
 * Supplies the test data and item views that the adapter tests hand to the library's adapters,
 * plus helpers that put an adapter into a laid-out RecyclerView. Item, Header and Footer report a
 * view type, clickability and draggability. ItemView and its subclasses show that data in a
 * colored card. NoBuildView, BuildOnlyView, PlainView and NotAView each lack one thing an adapter
 * might need, which drives the error paths. Tests call show first, then row for each position,
 * because view holders only exist once the list has been measured and laid out.
 */
package de.belvonia.mobile.android.initcommon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belvonia.mobile.android.initcommon.adapter.Bindable;
import de.belvonia.mobile.android.initcommon.helper.ItemTouchHelperViewHolder;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataFooterInterface;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataHeaderInterface;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetViewInterface;

/** Item data and item views handed to the library's adapters in the tests, and a list to show them. */
public final class Fixtures {
    /**
     * The card background. assertDragColors expects the low 24 bits (0x336699) to survive
     * selection and clearing, with only the top alpha byte changing.
     */
    static final int CARD_COLOR = 0x80336699;

    /**
     * Plain list item whose data can be replaced and whose view type is fixed. Both flags default
     * to true, and tests set the package-private fields directly to vary them.
     */
    public static class Item implements WidgetDataInterface {
        Object data;
        /**
         * View type that the map-based adapters look up. The tests use 0 for items, 1 for headers
         * and 2 for footers.
         */
        final int type;
        boolean clickable = true;
        boolean draggable = true;

        Item(Object data, int type) {
            this.data = data;
            this.type = type;
        }

        public int getItemViewType() { return type; }
        public void setData(Object data) { this.data = data; }
        public Object getData() { return data; }
        public boolean isClickable() { return clickable; }
        public boolean isDraggable() { return draggable; }
    }

    public static class Header extends Item implements WidgetDataHeaderInterface {
        /**
         * Headers use type 1 and are not clickable, so the list adapter test expects isEnabled to
         * be false at a header position.
         */
        Header(Object data) { super(data, 1); clickable = false; }
    }

    public static class Footer extends Item implements WidgetDataFooterInterface {
        /**
         * Footers use type 2 and keep the default clickable and draggable flags.
         */
        Footer(Object data) { super(data, 2); }
    }

    /** An item view: a colored card (id text1) that shows the item's data. */
    public static class ItemView extends FrameLayout implements WidgetViewInterface<Item> {
        /**
         * The card carries the id android.R.id.text1, so a touch listener registered for that id
         * finds this child.
         */
        final TextView card;

        public ItemView(Context context) {
            super(context);
            card = new TextView(context);
            card.setId(android.R.id.text1);
            card.setBackgroundColor(CARD_COLOR);
            addView(card);
        }

        /**
         * Static factory for the adapters that build views through build. Each subclass declares
         * its own, because a class that only inherits this one (NoBuildView) gets no view from
         * those adapters.
         */
        public static ItemView build(Context context) { return new ItemView(context); }

        /**
         * String.valueOf shows null data as the text "null" instead of failing.
         */
        public void bind(Item item) { card.setText(String.valueOf(item.getData())); }
    }

    /**
     * A separate class so tests can recognise header rows with instanceof. Its own build returns a
     * HeaderView rather than the inherited ItemView.
     */
    public static class HeaderView extends ItemView {
        public HeaderView(Context context) { super(context); }
        public static HeaderView build(Context context) { return new HeaderView(context); }
    }

    public static class FooterView extends ItemView {
        public FooterView(Context context) { super(context); }
        public static FooterView build(Context context) { return new FooterView(context); }
    }

    /** Made only by its constructor: declares no build method of its own. */
    public static class NoBuildView extends ItemView {
        public NoBuildView(Context context) { super(context); }
    }

    /** Made only by build: no public constructor. */
    public static class BuildOnlyView extends ItemView {
        /**
         * Private, so GenericRecyclerListAdapter, which the tests expect to need a public
         * (Context) constructor, creates no holder for it.
         */
        private BuildOnlyView(Context context) { super(context); }
        public static BuildOnlyView build(Context context) { return new BuildOnlyView(context); }
    }

    /** Not Bindable. */
    public static class PlainView extends FrameLayout {
        public PlainView(Context context) { super(context); }
        public static PlainView build(Context context) { return new PlainView(context); }
    }

    /** Bindable, but not a view. */
    public static class NotAView implements Bindable<Object> {
        public void bind(Object data) { }
    }

    static String text(View view) {
        // Only for ItemView rows: a PlainView row fails this cast with ClassCastException.
        return ((ItemView) view).card.getText().toString();
    }

    static RecyclerView show(Context context, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        // With no item animator, moves and removals show in the next layout, so row sees the new
        // order at once.
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }

    /** The row at this position after the list has laid out its adapter's current data. */
    static View row(RecyclerView list, int position) {
        // An exact 480×1600 size gives room for every row the tests use. If a position was not
        // laid out, findViewHolderForAdapterPosition returns null and the next line throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picked up, the row's card turns opaque; let go, it takes the theme's disabledAlpha. */
    static void assertDragColors(RecyclerView list, int position) {
        // row runs first, so layout has created the holder that the next line looks up.
        View card = ((ItemView) row(list, position)).card;
        ItemTouchHelperViewHolder holder = (ItemTouchHelperViewHolder) list.findViewHolderForAdapterPosition(position);
        // Selecting the holder is expected to make the card fully opaque, keeping its color bits.
        holder.onItemSelected();
        assertEquals(0xFF336699, ((ColorDrawable) card.getBackground()).getColor());
        holder.onItemClear();
        TypedArray theme = card.getContext().obtainStyledAttributes(new int[] {android.R.attr.disabledAlpha});
        // The theme's disabledAlpha fraction is scaled to 0–255. For example, 0.5 gives
        // round(127.5) = 128.
        int alpha = Math.round(theme.getFloat(0, -1) * 255);
        theme.recycle();
        // The scaled alpha goes into the top byte. With 128 this is 0x80 << 24 | 0x336699, the int
        // 0x80336699 that getColor returns.
        assertEquals(alpha << 24 | 0x336699, ((ColorDrawable) card.getBackground()).getColor());
    }
}
