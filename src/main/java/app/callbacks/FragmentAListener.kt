package app.callbacks

/** Marks the activity that hosts the My Work fragment (Category). */
interface FragmentAListener
