// Stand-in for the Places SDK's autocomplete modes: full screen or over the caller.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
