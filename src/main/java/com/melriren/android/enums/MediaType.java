package com.melriren.android.enums;

/**
 * Renaming or reordering constants changes any stored name() or ordinal() value.
 */
public enum MediaType {
	NONE,
	RELEASED_PHOTO,
	RELEASED_VIDEO,
	LOCAL_PHOTO, // TODO: look more into the difference between these two
	LOCAL_VIDEO
}
