package com.example.rdgslabw.pager_adapter_test;

//one linear acceleration sample for the charts: seconds since the run's first event and the three axes

public class AccelData {
    private double timestamp;
    private double x, y, z;

    public AccelData(double timestamp, double x, double y, double z) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
