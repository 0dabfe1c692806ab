/*
 * Reply type for UpdateLanguage, made of the status/action envelope alone.
 */
package com.dorretro.application.models.UpdateLanguage;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
