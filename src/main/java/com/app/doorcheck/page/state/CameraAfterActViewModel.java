/*
 * An empty ViewModel with no state or behavior of its own.
 */
package com.app.doorcheck.page.state;

import androidx.lifecycle.ViewModel;

public class CameraAfterActViewModel extends ViewModel {
}
