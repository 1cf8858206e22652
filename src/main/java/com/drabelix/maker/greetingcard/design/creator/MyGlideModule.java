package com.drabelix.maker.greetingcard.design.creator;

/**
 * Empty subclass; everything it does is inherited from GlideModuleBase.
 */
public class MyGlideModule extends imageloading.GlideModuleBase {
}
