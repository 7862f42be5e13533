/*
 * Robolectric tests for the RecyclerView adapters GenericRecyclerListAdapter,
 * BaseRecyclerListAdapter and BaseRecyclerListAdapter2. Each test puts an adapter into a list with
 * Fixtures.show, reads rows with row, and drives clicks, long presses and touches whose listeners
 * append strings to events. After that, each test checks selection, moves, dismissal and drag
 * colors. JUnit makes a new instance per test, so events starts empty in each one.
 */
package de.belvonia.mobile.android.initcommon;

import static de.belvonia.mobile.android.initcommon.Fixtures.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.belvonia.mobile.android.initcommon.adapter.BaseRecyclerListAdapter;
import de.belvonia.mobile.android.initcommon.adapter.BaseRecyclerListAdapter2;
import de.belvonia.mobile.android.initcommon.adapter.GenericRecyclerListAdapter;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The library's RecyclerView adapters: item views made and bound, clicks, selection, moves, dismissal. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listeners append one string per call, and the tests compare the whole ordered list.
     */
    private final List<String> events = new ArrayList<>();

    private static List<WidgetDataInterface> data(WidgetDataInterface... items) {
        // A resizable copy, unlike the fixed-size list asList returns, because the adapters are
        // given lists whose items get moved and removed.
        return new ArrayList<>(asList(items));
    }

    private static HashMap<Integer, Class> classes(Class item, Class header) {
        // View type 0 (Item) maps to the item class and 1 (Header) to the header class. Raw Class
        // matches the adapter constructors.
        HashMap<Integer, Class> classes = new HashMap<>();
        classes.put(0, item);
        classes.put(1, header);
        return classes;
    }

    private void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, never UP, so the touch is still held. Advancing the main
        // looper two seconds runs the pending long-press check, which goes past the platform's
        // long-press timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void genericAdapterMakesBindsClicksSelectsMovesAndDismisses() {
        GenericRecyclerListAdapter<Object> adapter =
                new GenericRecyclerListAdapter<Object>(classes(ItemView.class, HeaderView.class)) {
                    @Override
                    public long getItemId(int position) {
                        // Uses the first character of the data as the id, so "b" gives 98. That is
                        // why the click event expects the id (long) 'b'.
                        return ((String) getItem(position).getData()).charAt(0); // stable row ids
                    }
                };
        // Must come before show: RecyclerView refuses to change stable ids once an observer is
        // registered.
        adapter.setHasStableIds(true);
        adapter.updateData(data(new Header("Kopf"), new Item("a", 0), new Item("b", 0), new Item("c", 0)));
        adapter.setOnItemClickListener((parent, view, position, id) -> events.add("click " + position + " id " + id));
        adapter.setOnItemLongClickListener((parent, view, position, id) -> events.add("long " + position));
        RecyclerView list = show(context, adapter);
        assertTrue(row(list, 0) instanceof HeaderView);
        assertEquals("a", text(row(list, 1)));
        // Row 2 holds "b", so the click reports position 2 and id 98.
        row(list, 2).performClick();
        longPress(row(list, 3));
        assertEquals(asList("click 2 id " + (long) 'b', "long 3"), events);

        adapter.toggleSelection(1);
        // The default choice mode is expected to be single.
        adapter.toggleSelection(2); // single choice: replaces 1
        assertFalse(row(list, 1).isSelected());
        assertTrue(row(list, 2).isSelected());

        // Moving position 1 to 3 pushes "a" to the end and shifts "b" and "c" up one each.
        adapter.onItemMove(1, 3);
        assertEquals(asList("Kopf", "b", "c", "a"), asList(text(row(list, 0)), text(row(list, 1)),
                text(row(list, 2)), text(row(list, 3))));
        assertEquals(asList(1), adapter.getSelectedItems()); // the selection follows "b"
        // Dismissing position 1 removes the selected "b". Three rows remain, the selection is
        // empty and "c" moves up to 1.
        adapter.onItemDismiss(1, ItemTouchHelper.START);
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getSelectedItemCount());
        assertEquals("c", text(row(list, 1)));
        assertDragColors(list, 1);
    }

    @Test
    public void genericAdapterErrorPaths() {
        // A list with no adapter, used only as the parent for onCreateViewHolder.
        RecyclerView list = show(context, null);
        // The no-argument adapter has no class map.
        assertNull(new GenericRecyclerListAdapter<>().onCreateViewHolder(list, 0)); // no classes
        GenericRecyclerListAdapter<Object> adapter =
                new GenericRecyclerListAdapter<>(classes(BuildOnlyView.class, HeaderView.class));
        assertNull(adapter.onCreateViewHolder(list, 0)); // no public (Context) constructor
        Item fixed = new Item("x", 0);
        fixed.draggable = false;
        adapter.updateData(data(new Item("a", 0), fixed));
        assertTrue(adapter.isDraggable(0));
        assertFalse(adapter.isDraggable(1));
        // Positions outside 0..1 give false rather than throwing.
        assertFalse(adapter.isDraggable(-1));
        assertFalse(adapter.isDraggable(2));
        // onItemMoved reports whether a listener was told. None is set yet.
        assertFalse(adapter.onItemMoved()); // nobody to tell
        adapter.setOnItemMovedListener(() -> events.add("moved"));
        assertTrue(adapter.onItemMoved());
        assertEquals(asList("moved"), events);
        // a view type whose view cannot bind is shown unbound
        GenericRecyclerListAdapter<Object> plain = new GenericRecyclerListAdapter<>(classes(ItemView.class, PlainView.class));
        // The Header uses type 1, which maps to PlainView. PlainView is not Bindable, so it is
        // shown without data.
        plain.updateData(data(new Header("Kopf"), new Item("a", 0)));
        RecyclerView plainList = show(context, plain);
        assertTrue(row(plainList, 0) instanceof PlainView);
        assertEquals("a", text(row(plainList, 1)));
    }

    @Test
    public void baseAdapterPicksViewClassPerItemKindAndHandlesTouches() {
        // Classes are passed in item, header, footer order. The adapter chooses by the kind of
        // item (Header, Footer or plain) instead of by a type map.
        BaseRecyclerListAdapter<Item> adapter =
                new BaseRecyclerListAdapter<>(ItemView.class, HeaderView.class, FooterView.class);
        adapter.updateData(new ArrayList<>(asList(new Header("Kopf"), new Item("a", 0), new Item("b", 0),
                new Footer("Fuss"))));
        adapter.setOnItemClickListener((parent, view, position, id) -> events.add("click " + position));
        adapter.setOnItemLongClickListener((parent, view, position, id) -> events.add("long " + position));
        // Registered for the child id text1. The touch on the footer's card reports its holder's
        // position 3 and the card's id.
        adapter.setOnTouchListenerListener(android.R.id.text1,
                (holder, widget, event) -> events.add("touch " + holder.getAdapterPosition() + " " + widget.getId()));
        RecyclerView list = show(context, adapter);
        assertTrue(row(list, 0) instanceof HeaderView);
        assertEquals(ItemView.class, row(list, 1).getClass());
        assertEquals("b", text(row(list, 2)));
        assertTrue(row(list, 3) instanceof FooterView);
        row(list, 1).performClick();
        row(list, 2).performLongClick();
        ((ItemView) row(list, 3)).card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(asList("click 1", "long 2", "touch 3 " + android.R.id.text1), events);

        // Multiple choice: each toggle adds to the selection instead of replacing it.
        adapter.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        adapter.toggleSelection(2);
        adapter.toggleSelection(1);
        // Expected in ascending order even though 2 was toggled before 1.
        assertEquals(asList(1, 2), adapter.getSelectedItems());
        assertTrue(row(list, 1).isSelected() && row(list, 2).isSelected());

        assertFalse(adapter.isDraggable(0)); // the header stays
        // The footer keeps the default draggable flag, unlike the header.
        assertTrue(adapter.isDraggable(3));
        // Swaps "a" and "b". Both are selected, so the selection is still {1, 2}.
        adapter.onItemMove(2, 1);
        assertEquals("b", text(row(list, 1)));
        // Dismissing "b" at 1 shifts "a" from 2 down to 1, and its selection follows it.
        adapter.onItemDismiss(1, ItemTouchHelper.END);
        assertEquals(asList("Kopf", "a", "Fuss"), asList(text(row(list, 0)), text(row(list, 1)), text(row(list, 2))));
        assertEquals(asList(1), adapter.getSelectedItems()); // "a" only
        assertTrue(row(list, 1).isSelected() && !row(list, 2).isSelected());
        assertDragColors(list, 1);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void baseAdapterRefusesViewClassesItCannotBind() {
        assertThrows(IllegalArgumentException.class, () -> new BaseRecyclerListAdapter<Item>(PlainView.class));
        assertThrows(IllegalArgumentException.class, () -> new BaseRecyclerListAdapter<Item>(ItemView.class, (Class) NotAView.class));
        BaseRecyclerListAdapter<Item> adapter = new BaseRecyclerListAdapter<>();
        // The null arguments leave those kinds without a class. The adapter refuses PlainView in
        // the last slot.
        assertThrows(IllegalArgumentException.class,
                () -> adapter.setItemViewClass(ItemView.class, null, null, PlainView.class));
        RecyclerView list = show(context, adapter);
        // the classes checked before the refused one are kept; types without a class show as items
        assertTrue(adapter.onCreateViewHolder(list, BaseRecyclerListAdapter.TYPE_ITEM).itemView instanceof ItemView);
        // A separator has no class of its own, so it is built from the item class.
        assertEquals(ItemView.class, adapter.onCreateViewHolder(list, BaseRecyclerListAdapter.TYPE_SEPARATOR).itemView.getClass());
        // NoBuildView only inherits build, so no holder is expected.
        assertNull(new BaseRecyclerListAdapter<Item>(NoBuildView.class).onCreateViewHolder(list, 0));
    }

    @Test
    public void baseAdapter2BuildsViewsPerTypeAndClicks() {
        BaseRecyclerListAdapter2<Object> adapter =
                new BaseRecyclerListAdapter2<>(classes(BuildOnlyView.class, PlainView.class));
        adapter.updateData(data(new Header("Kopf"), new Item("a", 0), new Item("b", 0)));
        adapter.setOnItemClickListener((parent, view, position, id) -> events.add("click " + position));
        adapter.setOnItemLongClickListener((parent, view, position, id) -> events.add("long " + position));
        RecyclerView list = show(context, adapter);
        assertTrue(row(list, 0) instanceof PlainView); // cannot bind: shown unbound
        assertTrue(row(list, 1) instanceof BuildOnlyView);
        assertEquals("b", text(row(list, 2)));
        row(list, 1).performClick();
        longPress(row(list, 2));
        assertEquals(asList("click 1", "long 2"), events);
        // CHOICE_MODE_NONE turns selection off, so the next toggle changes nothing.
        adapter.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        adapter.toggleSelection(1); // ignored
        assertEquals(0, adapter.getSelectedItemCount());
        // Moving "b" from 2 to 0 gives the order "b", "Kopf", "a". Row 2 is then "a", a
        // BuildOnlyView card that the drag colors are checked on.
        adapter.onItemMove(2, 0);
        assertEquals("b", text(row(list, 0)));
        assertDragColors(list, 2);
        // a class that declares no build method of its own gets no holder
        assertNull(new BaseRecyclerListAdapter2<>(classes(NoBuildView.class, null)).onCreateViewHolder(list, 0));
    }
}
