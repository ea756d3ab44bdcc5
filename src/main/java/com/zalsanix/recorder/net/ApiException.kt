/*
 * Message-only exception thrown when a backend score request fails.
 */
package com.zalsanix.recorder.net

class ApiException(message: String) : Exception(message)
