package com.welmerex.mobileark.ui.adapter.mcm;

// Intentionally empty.
class AdapterMarker {
}
