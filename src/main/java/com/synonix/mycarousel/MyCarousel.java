package com.synonix.mycarousel;

/**
 * Placeholder for the older carousel: only the type is referenced (ArticlesDetailsHolder,
 * ArticleDetailsCarouselAdapter); no member of it is used. MultiItemCarousel is the carousel in use.
 */
public class MyCarousel {
}
