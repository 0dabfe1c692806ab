/*
 * Adds no fields or methods to ApiResponse; only the type differs.
 */
package com.dorretro.application.models.ugc;

import com.dorretro.application.models.ApiResponse;

public class UgcModel extends ApiResponse {
}
