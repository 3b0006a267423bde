package com.android.base.proguard

/** Marks the models that are (de)serialised by name and must keep their members. */
interface Keep
