/*
 * Builds a fixed catalogue of the topics a caller can subscribe to, each pairing a name with a
 * numeric id and a prefix flag. getTopicPool creates a fresh HashMap of 29 entries on every call
 * and keys each entry by its own topicName. Because each call returns a new map, a caller may add
 * or remove entries without changing what the next caller receives. Lookup works only by name,
 * since the map offers no way to search by id.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import com.google.common.collect.Maps;
import lombok.Builder;
import lombok.Data;

import java.util.Map;

@Data
public class RtdeTopic {
    private String topicName;
    private Integer topicId;
    /**
     * Typed as Object with no type checks, and no entry in getTopicPool sets it, so it is null for
     * every topic in the pool.
     */
    private Object dataType;
    /**
     * A Boolean wrapper, so it can be null when a builder leaves it unset, and callers that unbox
     * it must allow for that.
     */
    private Boolean needPrefix;

    @Builder
    RtdeTopic(String topicName, Integer topicId, Object dataType, Boolean needPrefix) {
        this.topicName = topicName;
        this.topicId = topicId;
        this.dataType = dataType;
        this.needPrefix = needPrefix;
    }

    /**
     * 所有可订阅的话题, 以话题名为键
     *
     * @return topic pool
     */
    public static Map<String, RtdeTopic> getTopicPool() {
        // A new map is built on every call rather than cached, so each caller owns its copy.
        Map<String, RtdeTopic> topicMap = Maps.newHashMap();
        // Id 0 is the lowest id in the pool, and this entry sets needPrefix to true.
        topicMap.put("message", builder().
                topicName("message").
                topicId(0).
                needPrefix(true).
                build());
        // This is one of four entries with needPrefix false; the others are runtime_state (102),
        // modbus_signals (500) and modbus_signals_errors (501), and all 25 remaining entries set
        // it to true.
        topicMap.put("line_number", builder().
                topicName("line_number").
                topicId(101).
                needPrefix(false).
                build());
        topicMap.put("runtime_state", builder().
                topicName("runtime_state").
                topicId(102).
                needPrefix(false).
                build());
        topicMap.put("robot_mode", builder().
                topicName("robot_mode").
                topicId(14).
                needPrefix(true).
                build());
        topicMap.put("safety_mode", builder().
                topicName("safety_mode").
                topicId(15).
                needPrefix(true).
                build());
        topicMap.put("actual_q", builder().
                topicName("actual_q").
                topicId(6).
                needPrefix(true).
                build());
        topicMap.put("actual_TCP_pose", builder().
                topicName("actual_TCP_pose").
                topicId(21).
                needPrefix(true).
                build());

        topicMap.put("actual_current", builder().
                topicName("actual_current").
                topicId(8).
                needPrefix(true).
                build());
        topicMap.put("joint_temperatures", builder().
                topicName("joint_temperatures").
                topicId(10).
                needPrefix(true).
                build());
        topicMap.put("joint_mode", builder().
                topicName("joint_mode").
                topicId(12).
                needPrefix(true).
                build());
        topicMap.put("actual_main_voltage", builder().
                topicName("actual_main_voltage").
                topicId(31).
                needPrefix(true).
                build());
        topicMap.put("actual_robot_voltage", builder().
                topicName("actual_robot_voltage").
                topicId(32).
                needPrefix(true).
                build());
        topicMap.put("standard_digital_input_bits", builder().
                topicName("standard_digital_input_bits").
                topicId(43).
                needPrefix(true).
                build());
        topicMap.put("tool_digital_input_bits", builder().
                topicName("tool_digital_input_bits").
                topicId(44).
                needPrefix(true).
                build());
        topicMap.put("configurable_digital_input_bits", builder().
                topicName("configurable_digital_input_bits").
                topicId(45).
                needPrefix(true).
                build());
        topicMap.put("link_digital_input_bits", builder().
                topicName("link_digital_input_bits").
                topicId(47).
                needPrefix(true).
                build());
        topicMap.put("standard_digital_output_bits", builder().
                topicName("standard_digital_output_bits").
                topicId(48).
                needPrefix(true).
                build());
        topicMap.put("tool_digital_output_bits", builder().
                topicName("tool_digital_output_bits").
                topicId(49).
                needPrefix(true).
                build());
        topicMap.put("configurable_digital_output_bits", builder().
                topicName("configurable_digital_output_bits").
                topicId(50).
                needPrefix(true).
                build());
        topicMap.put("link_digital_output_bits", builder().
                topicName("link_digital_output_bits").
                topicId(52).
                needPrefix(true).
                build());
        topicMap.put("standard_analog_input_values", builder().
                topicName("standard_analog_input_values").
                topicId(53).
                needPrefix(true).
                build());
        topicMap.put("tool_analog_input_values", builder().
                topicName("tool_analog_input_values").
                topicId(54).
                needPrefix(true).
                build());
        topicMap.put("standard_analog_output_values", builder().
                topicName("standard_analog_output_values").
                topicId(55).
                needPrefix(true).
                build());
        topicMap.put("tool_analog_output_values", builder().
                topicName("tool_analog_output_values").
                topicId(56).
                needPrefix(true).
                build());
        // The ids 500 and 501 sit apart from the low ids used by the joint and I/O topics, and
        // both of these entries skip the prefix.
        topicMap.put("modbus_signals", builder().
                topicName("modbus_signals").
                topicId(500).
                needPrefix(false).
                build());
        topicMap.put("modbus_signals_errors", builder().
                topicName("modbus_signals_errors").
                topicId(501).
                needPrefix(false).
                build());
        topicMap.put("target_speed_fraction", builder().
                topicName("target_speed_fraction").
                topicId(20).
                needPrefix(true).
                build());
        topicMap.put("actual_TCP_speed", builder().
                topicName("actual_TCP_speed").
                topicId(22).
                needPrefix(true).
                build());
        topicMap.put("actual_joint_voltage", builder().
                topicName("actual_joint_voltage").
                topicId(11).
                needPrefix(true).
                build());
        // All 29 ids are distinct and every key equals its entry's topicName, so no put call
        // overwrites an earlier one.
        return topicMap;
    }
}
