package com.drabelix.maker.greetingcard.design.creator;

/**
 * Empty subclass; everything it does is inherited from AppGlideModule.
 */
public class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
