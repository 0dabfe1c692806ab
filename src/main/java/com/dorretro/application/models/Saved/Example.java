/*
 * Reply type under Saved with nothing beyond the status/action envelope.
 */
package com.dorretro.application.models.Saved;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
