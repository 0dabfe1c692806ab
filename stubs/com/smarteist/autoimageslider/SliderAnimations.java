// Small replacement of smarteist's SliderAnimations: only the plain slide is used.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
