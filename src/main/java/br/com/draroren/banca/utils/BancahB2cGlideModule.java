/*
 * Glide module that adds no options and only extends AppGlideModule.
 */
package br.com.draroren.banca.utils;

import com.bumptech.glide.module.AppGlideModule;

public class BancahB2cGlideModule extends AppGlideModule {
}
