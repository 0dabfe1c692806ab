// Stand-in for SwipyRefreshLayout's direction enum (omadahealth SwipyRefreshLayout).
package com.omadahealth.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM
}
