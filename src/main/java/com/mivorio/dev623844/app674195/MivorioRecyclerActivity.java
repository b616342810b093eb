package com.mivorio.dev623844.app674195;

public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
