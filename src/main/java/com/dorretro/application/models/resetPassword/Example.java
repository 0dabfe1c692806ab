/*
 * Reset-password reply type that adds nothing to status and action.
 */
package com.dorretro.application.models.resetPassword;

import com.dorretro.application.models.ApiResponse;

public class Example extends ApiResponse {
}
