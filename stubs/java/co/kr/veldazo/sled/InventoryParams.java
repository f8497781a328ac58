/*
 * Holds eight integer settings and a running flag as plain fields, zero and false until set; reset
 * returns them all there.
 */
package co.kr.veldazo.sled;

/**
 * Stand-in for the sled SDK's inventory settings backup (not the vendor code): the values
 * BTReader saves before locating and restores after it.
 */
class InventoryParams {
    private int singulation, minSingulation, maxSingulation, dutyCycle, dwelltime, radioPower, toggle, selectionFlag;
    private boolean running;

    int getSingulation() { return singulation; }
    void setSingulation(int v) { singulation = v; }
    int getMinSingulation() { return minSingulation; }
    void setMinSingulation(int v) { minSingulation = v; }
    int getMaxSingulation() { return maxSingulation; }
    void setMaxSingulation(int v) { maxSingulation = v; }
    int getDutyCycle() { return dutyCycle; }
    void setDutyCycle(int v) { dutyCycle = v; }
    int getDwelltime() { return dwelltime; }
    void setDwelltime(int v) { dwelltime = v; }
    int getRadioPower() { return radioPower; }
    void setRadioPower(int v) { radioPower = v; }
    int getToggle() { return toggle; }
    void setToggle(int v) { toggle = v; }
    int getSelectionFlag() { return selectionFlag; }
    void setSelectionFlag(int v) { selectionFlag = v; }
    boolean isRunning() { return running; }
    void setRunning(boolean v) { running = v; }

    void reset() {
        singulation = minSingulation = maxSingulation = dutyCycle = dwelltime = radioPower = toggle = selectionFlag = 0;
        running = false;
    }
}
