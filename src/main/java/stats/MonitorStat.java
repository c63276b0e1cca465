package stats;

// A monitoring record, committed to the monitor.
public class MonitorStat {
}
