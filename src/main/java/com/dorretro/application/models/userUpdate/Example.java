/*
 * Adds no fields or methods to ApiResponse; only the type differs.
 */
package com.dorretro.application.models.userUpdate;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
