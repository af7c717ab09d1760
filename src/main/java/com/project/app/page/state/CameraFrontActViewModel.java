/*
 * An empty ViewModel with no state or behavior of its own.
 */
package com.project.app.page.state;

import androidx.lifecycle.ViewModel;

public class CameraFrontActViewModel extends ViewModel {
}
