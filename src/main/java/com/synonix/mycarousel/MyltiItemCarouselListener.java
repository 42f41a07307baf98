/*
 * Callback taking the position of the item the carousel came to rest on.
 */
package com.synonix.mycarousel;

/**
 * Told by MultiItemCarousel when scrolling settles on another item.
 */
public interface MyltiItemCarouselListener {

	void multiItemCarouselScrolled(int position);
}
