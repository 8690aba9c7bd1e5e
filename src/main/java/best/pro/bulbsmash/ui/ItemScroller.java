/*
 * Scroll container holding a table of contest entry buttons, each placed in a cell sized from the
 * screen height. On each a(delta) call where none of ac(), ad() and ae() holds, it derives an item
 * index from V() and calls scrollToIndex, which passes a computed target to b().
 */
package best.pro.bulbsmash.ui;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.utils.Array;
import best.pro.bulbsmash.model.ScreenLayout;
import best.pro.bulbsmash.model.actor.ContestEntryButton;

public class ItemScroller extends j {
	
	/**
	 * These are static but set by every constructor, so the most recently built scroller decides
	 * them for all instances. A screen height of 1000 gives 800 and 100.
	 */
	public static float itemWidth;
	public static float itemPadding;
	public Array<ContestEntryButton> items;
	private n table;

	
	public ItemScroller() {
		super(null);
		initLayout();
	}
	
	private void initLayout() {
		b(false, true);
		this.table = new n();
		this.itemWidth = ScreenLayout.screenHeight * 0.8f;
		this.itemPadding = ScreenLayout.screenHeight * 0.1f;
		table.c(0, itemPadding, 0, itemPadding);
		super.f(table);
		this.items = new Array<ContestEntryButton>();
	}
	
	
	public void addItem(ContestEntryButton item) {
		this.items.add(item);
		table.e(item).a(itemWidth).b();
	}
	
	// Called with the item at the index scrolled to; does nothing here
	public void removeItem(ContestEntryButton item) {
	}
	
	@Override
	public void a(float delta) {
		if (!ac() && !ad() && !ae()) {
			// The cast truncates toward zero. A V() of 1300 with a width of 800 gives index 1, and
			// a V() of -100 gives 0.
			int index = (int) (V()/ItemScroller.itemWidth);
			scrollToIndex(index);
		}
		super.a(delta);
	}
	
	public void scrollToIndex(int index) {
		float currentX = V();
		// With padding 100, width 800 and index 1, targetX is 900. A currentX below 1300 passes
		// 800 to b(), one above 1300 passes 1600, and exactly 1300 passes nothing.
		float targetX = ItemScroller.itemPadding + ItemScroller.itemWidth * index;
		if (currentX < targetX + ItemScroller.itemWidth * 0.5f) {
			b(targetX - ItemScroller.itemPadding);
		} else if (currentX > targetX + ItemScroller.itemWidth * 0.5f) {
			b(targetX + ItemScroller.itemWidth - ItemScroller.itemPadding);
		}
		// The size check keeps items.a(index) within the list's upper bound.
		if (items.size > index) {
			removeItem(items.a(index));
		}
	}
	
}
