// Stand-in for the Medusa navigator library (com.calvator.medusalib), which no registry serves.
// MainActivity passes NavigatorConfiguration(0): only the tab shown first is configurable.
package com.calvator.medusalib.navigator

class NavigatorConfiguration(val initialTab: Int = 0)
