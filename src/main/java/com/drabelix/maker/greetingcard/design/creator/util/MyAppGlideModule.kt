package com.drabelix.maker.greetingcard.design.creator.util

import com.bumptech.glide.module.AppGlideModule

/**
 * Adds no members; all behaviour comes from AppGlideModule.
 */
class MyAppGlideModule : AppGlideModule()
