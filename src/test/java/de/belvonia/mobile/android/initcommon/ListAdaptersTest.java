/*
 * Robolectric tests for the two ListView adapters, BaseResultListAdapter and
 * BaseIndexedResultListAdapter. They call getView directly instead of laying out a list. The tests
 * check that views are built from a class, that a passed convertView is rebound, that item
 * positions are found by identity, the section index and enabled state, and that unusable view
 * classes are refused.
 */
package de.belvonia.mobile.android.initcommon;

import static de.belvonia.mobile.android.initcommon.Fixtures.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import de.belvonia.mobile.android.initcommon.adapter.BaseIndexedResultListAdapter;
import de.belvonia.mobile.android.initcommon.adapter.BaseResultListAdapter;
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The library's ListView adapters: item views built and bound, recycled, section index. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * Only passed to getView as its parent; it is never laid out.
     */
    private final ListView parent = new ListView(RuntimeEnvironment.getApplication());

    @Test
    public void resultListBuildsBindsAndReusesItemViews() {
        BaseResultListAdapter<Item> adapter = new BaseResultListAdapter<>(ItemView.class);
        Item b = new Item("b", 0);
        adapter.updateData(asList(new Item("a", 0), b));
        View view = adapter.getView(0, null, parent);
        assertEquals("a", text(view));
        // Passing the first view back as convertView should return that same instance, now bound
        // to "b".
        assertSame(view, adapter.getView(1, view, parent));
        assertEquals("b", text(view));
        assertEquals(1, adapter.getItemPosition(b));
        // Item does not override equals, so an item with equal contents is a different object and
        // is not found.
        assertEquals(-1, adapter.getItemPosition(new Item("b", 0)));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void resultListRefusesViewClassesItCannotBind() {
        assertThrows(IllegalArgumentException.class, () -> new BaseResultListAdapter<Item>(PlainView.class));
        // The raw Class cast gets NotAView past the compiler, so the constructor itself must
        // reject a class that is Bindable but not a View.
        assertThrows(IllegalArgumentException.class, () -> new BaseResultListAdapter<Item>((Class) NotAView.class));
        // The no-argument constructor has no view class. It does not fail here; getView does, with
        // IllegalStateException.
        BaseResultListAdapter<Item> adapter = new BaseResultListAdapter<>();
        adapter.updateData(asList(new Item("a", 0)));
        assertThrows(IllegalStateException.class, () -> adapter.getView(0, null, parent));
    }

    @Test
    public void indexedListBuildsViewPerTypeAndIndexesSections() {
        // Keys are the values getItemViewType returns: 0 for Item, 1 for Header.
        HashMap<Integer, Class> classes = new HashMap<>();
        classes.put(0, ItemView.class);
        classes.put(1, HeaderView.class);
        BaseIndexedResultListAdapter<Object> adapter = new BaseIndexedResultListAdapter<>(classes);
        // Maps each section title to its first position. "B" → 2 is why getPositionForSection(1)
        // is expected to be 2.
        HashMap<String, Integer> sections = new HashMap<>();
        sections.put("B", 2);
        sections.put("A", 0);
        adapter.updateData(sections, asList(new Header("A"), new Item("Anna", 0), new Header("B"), new Item("Bert", 0)));
        assertArrayEquals(new String[] {"A", "B"}, adapter.getSections());
        assertEquals(2, adapter.getPositionForSection(1));
        View header = adapter.getView(2, null, parent);
        assertTrue(header instanceof HeaderView);
        assertEquals("B", text(header));
        View item = adapter.getView(1, header, parent); // a view of another class is not reused
        assertNotSame(header, item);
        assertEquals(ItemView.class, item.getClass());
        // A convertView of the right class is reused and rebound to position 3's data.
        assertSame(item, adapter.getView(3, item, parent));
        assertEquals("Bert", text(item));
        // The Header at 0 is not clickable, so it is disabled. The Item at 1 is enabled.
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
    }

    @Test
    public void indexedListWithoutDataOrBuildableClass() {
        HashMap<Integer, Class> classes = new HashMap<>();
        classes.put(0, NoBuildView.class);
        BaseIndexedResultListAdapter<Object> adapter = new BaseIndexedResultListAdapter<>(classes);
        // Before any updateData, lookups on the empty adapter return 0, null or -1 instead of
        // throwing.
        assertEquals(0, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertEquals(-1, adapter.getItemPosition(new Item("a", 0)));
        assertEquals(0, adapter.getPositionForSection(0));
        // Null sections are accepted. The cast makes asList produce a List<WidgetDataInterface>.
        adapter.updateData(null, asList((WidgetDataInterface) new Item("a", 0)));
        // Position 1 is past the single item, and null is expected, not an exception.
        assertNull(adapter.getItem(1));
        assertNull(adapter.getView(0, null, parent)); // no static build of its own: no view
    }
}
