package com.drabelix.maker.greetingcard.design.creator.util

import imageloading.ImageLoaderModule

/**
 * Adds no members; all behaviour comes from ImageLoaderModule.
 */
class MyAppGlideModule : ImageLoaderModule()
