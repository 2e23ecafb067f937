/*
 * Builds a fixed catalogue of RTDE topic definitions, one for each constant of the two nested
 * enums, and answers lookups against it. The constructor fills an input map and an output map,
 * each keyed by enum constant name. It then derives a third map, keyed by numeric topic id, from
 * both of them. All three maps are wrapped as unmodifiable and held in final fields, so after
 * construction an instance only reads its state. getInstance hands out one lazily created shared
 * instance; name and id lookups return the stored TopicConfig objects or null, and the bulk
 * getters return copies of the name maps.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances come either from getInstance, which shares one object, or from the public constructor,
 * which builds a separate but identical set of maps on every call; both paths run the same three
 * builders in the same order.
 */
public class RtdeRecipe {
    //  “双重检查锁定”实例
    private static volatile RtdeRecipe instance;

    /**
     * Input topics keyed by TopicInputPoolEnum constant name; for every entry the key equals the
     * config's topicName, and since the map is unmodifiable any put or remove on it throws
     * UnsupportedOperationException.
     */
    private final Map<String, TopicConfig> topicInputPool;
    /**
     * Output topics keyed by TopicOutputPoolEnum constant name, built the same way as the input
     * map and likewise read-only once the constructor returns.
     */
    private final Map<String, TopicConfig> topicOutputPool;
    /**
     * Reverse index from topicId to config across both pools. Input and output ids overlap on 0 to
     * 12 and 100 to 104, and outputs are inserted last, so those ids resolve to the output topic:
     * id 0 gives message, not speed_slider_mask.
     */
    private final Map<Integer, TopicConfig> topicIdMap;

    /**
     * Each constant is used, through name(), as the key of exactly one entry in createInputPool; a
     * constant added without a matching put would make getInputTopic return null for its name.
     */
    public enum TopicInputPoolEnum{
        /**
         * Declaration order and ordinals are not read anywhere here, only the names, so reordering
         * constants changes no lookup result.
         */
        set_recipe,
        input_bit_registers0_to_31,
        input_bit_registers32_to_63,
        input_bit_registers64_to_127,
        input_int_registers_0,
        input_float_registers_0,
        input_double_registers_0,
        input_int16_registers_0,
        input_int16_registers0_to_63,
        speed_slider_mask,
        speed_slider_fraction,
        standard_digital_output_mask,
        configurable_digital_output_mask,
        standard_digital_output,
        configurable_digital_output,
        tool_digital_output,
        standard_analog_output_type,
        standard_analog_output_mask,
        standard_analog_output,
        debug,
        tool_digital_output_mask,
        /**
         * Stored like any other input topic, with needPrefix true and id 12, so isValidInputTopic
         * accepts it; in the id map its id is taken over by the output topic joint_mode.
         */
        rtde_input_max
    }

    /**
     * Keyed the same way through name() in createOutputPool; renaming a constant renames the map
     * key, and callers still passing the old string get null.
     */
    public enum TopicOutputPoolEnum {
        timestamp,
        line_number,
        runtime_state,
        output_bit_registers_0_to_63,
        output_bit_registers_64_to_127,
        output_int_registers_0,
        output_float_registers_0,
        output_double_registers_0,
        input_bit_registers_r0_to_63,
        input_bit_registers_r64_to_127,
        input_int_registers_r0,
        input_float_registers_r0,
        input_double_registers_r0,
        modbus_signals,
        modbus_signals_errors,
        input_int16_registers_r0,
        input_int16_registers_0_to_63,
        runtime_context,
        message,
        target_q,
        target_qd,
        target_qdd,
        target_current,
        target_moment,
        actual_q,
        actual_qd,
        actual_current,
        joint_control_output,
        joint_temperatures,
        actual_joint_voltage,
        joint_mode,
        actual_execution_time,
        robot_mode,
        safety_mode,
        safety_status,
        robot_status_bits,
        safety_status_bits,
        speed_scaling,
        target_speed_fraction,
        actual_TCP_pose,
        actual_TCP_speed,
        actual_TCP_force,
        target_TCP_pose,
        target_TCP_speed,
        elbow_position,
        elbow_velocity,
        actual_momentum,
        tcp_force_scalar,
        future_path_points,
        actual_main_voltage,
        actual_robot_voltage,
        actual_robot_current,
        joint_torque_sensor,
        operationalModeSelectorInput,
        threePositionEnablingDeviceInput,
        masterboard_temperature,
        standard_digital_input_bits,
        tool_digital_input_bits,
        configurable_digital_input_bits,
        link_digital_input_bits,
        standard_digital_output_bits,
        tool_digital_output_bits,
        configurable_digital_output_bits,
        link_digital_output_bits,
        standard_analog_input_values,
        tool_analog_input_values,
        standard_analog_output_values,
        tool_analog_output_values,
        is_simulation_enabled,
        collision_level,
        master_io_current,
        euromap67_input_bits,
        euromap67_output_bits,
        euromap67_24V_voltage,
        euromap67_24V_current,
        tool_mode,
        tool_output_mode,
        tool_output_voltage,
        tool_output_current,
        tool_voltage_48V,
        tool_current,
        tool_temperature,
        actual_tool_accelerometer,
        motion_progress,
        actual_qdd,
        controlbox_humidity,
        actual_tool_pose,
        /**
         * Not the last constant: its entry has id 77, and the topics declared after it take ids 78
         * to 82.
         */
        rtde_output_max,
        actual_TCP_force_sensor,
        fc_cond_fullfiled,
        actual_payload,
        tool_button_status,
        handle_status,
    }

    // 构造函数
    public RtdeRecipe() {
        // Both pools must be assigned before the id map is built, because createTopicIdMap reads
        // these fields directly; building the id map first would dereference a null field and
        // throw NullPointerException.
        topicInputPool = createInputPool();
        topicOutputPool = createOutputPool();
        // Built last, from the two finished pools, so its contents always reflect exactly those
        // entries.
        topicIdMap = createTopicIdMap();
    }

    // 获取单例实例
    public static RtdeRecipe getInstance() {
        // The unsynchronized first check lets every call after initialisation return without
        // taking the lock.
        if (instance == null) {//双重检验锁定
            // The class-level lock serialises threads that all saw null on the first check.
            synchronized (RtdeRecipe.class) {
                // Rechecked under the lock so a thread that waited while another created the
                // instance does not build a second one.
                if (instance == null) {
                    // Because the field is volatile, threads that later read it without locking
                    // see the fully constructed object, including its three maps.
                    instance = new RtdeRecipe();
                }
            }
        }
        // Once this method completes normally the returned reference is non-null, and every later
        // call returns the same object.
        return instance;
    }

    /**
     * 添加控制输入主题
     * */
    private Map<String, TopicConfig> createInputPool() {
        // Filled as a mutable HashMap and then wrapped, so all writes to the pool happen here
        // during construction.
        Map<String, TopicConfig> pool = new HashMap<>();
        // Entries with needPrefix false carry ids of 100 and above, and entries with needPrefix
        // true use 0 to 12; the id map is built from these values, so changing one changes what
        // getTopicById returns.
        pool.put(TopicInputPoolEnum.set_recipe.name(), new TopicConfig("set_recipe", false, 100,"Set "));
        pool.put(TopicInputPoolEnum.input_bit_registers0_to_31.name(), new TopicConfig("input_bit_registers0_to_31", false, 101,"General purpose bits This range of the boolean input registers is reserved for FieldBus/PLC interface usage."));
        pool.put(TopicInputPoolEnum.input_bit_registers32_to_63.name(),new TopicConfig("input_bit_registers32_to_63", false, 102,"General purpose bits This range of the boolean input registers is reserved for FieldBus/PLC interface usage."));
        pool.put(TopicInputPoolEnum.input_bit_registers64_to_127.name(), new TopicConfig("input_bit_registers64_to_127", false, 103,"64 general purpose bits X: [64..127] - The upper range of the boolean input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        // From this entry the block-style ids step by 64: 104, 168, 232, 296, 360; ids 168, 232,
        // 296 and 360 are not used by any output topic, so they stay input topics in the id map.
        pool.put(TopicInputPoolEnum.input_int_registers_0.name(), new TopicConfig("input_int_registers_0", false, 104,"48 general purpose integer registers X: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        pool.put(TopicInputPoolEnum.input_float_registers_0.name(), new TopicConfig("input_float_registers_0", false, 168,"48 general purpose integer registers X: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        pool.put(TopicInputPoolEnum.input_double_registers_0.name(), new TopicConfig("input_double_registers_0", false, 232,"48 general purpose double registersX: [0..23]  - The lower range of the double input registers is reserved for FieldBus/PLC interface usage.X: [24..47] - The upper range of the double input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        pool.put(TopicInputPoolEnum.input_int16_registers_0.name(), new TopicConfig("input_int16_registers_0", false, 296,""));
        pool.put(TopicInputPoolEnum.input_int16_registers0_to_63.name(), new TopicConfig("input_int16_registers0_to_63", false, 360,""));
        // From here needPrefix is true and ids run consecutively from 0 to 12 in insertion order,
        // the same range the output pool starts with.
        pool.put(TopicInputPoolEnum.speed_slider_mask.name(), new TopicConfig("speed_slider_mask", true, 0,"0 = don't change speed slider with this input 1 = use speed_slider_fraction to set speed slider value"));
        pool.put(TopicInputPoolEnum.speed_slider_fraction.name(), new TopicConfig("speed_slider_fraction", true, 1,"new speed slider value "));
        pool.put(TopicInputPoolEnum.standard_digital_output_mask.name(), new TopicConfig("standard_digital_output_mask", true, 2,"Standard digital outputs "));
        pool.put(TopicInputPoolEnum.configurable_digital_output_mask.name(), new TopicConfig("configurable_digital_output_mask", true, 3,"Configurable digital outputs"));
        pool.put(TopicInputPoolEnum.standard_digital_output.name(), new TopicConfig("standard_digital_output", true, 4,"Standard digital outputs "));
        pool.put(TopicInputPoolEnum.configurable_digital_output.name(), new TopicConfig("configurable_digital_output", true, 5,"Configurable digital outputs"));
        pool.put(TopicInputPoolEnum.tool_digital_output.name(), new TopicConfig("tool_digital_output", true, 6,"Tool digital outputs Bits 0-1: output state, remaining bits are reserved for future use"));
        pool.put(TopicInputPoolEnum.standard_analog_output_type.name(), new TopicConfig("standard_analog_output_type", true, 7,"Output domain {0=current[A], 1=voltage[V]}  Bits 0-1: standard_analog_output_0 | standard_analog_output_1"));
        pool.put(TopicInputPoolEnum.standard_analog_output_mask.name(), new TopicConfig("standard_analog_output_mask", true, 8,"Standard analog output 0 (ratio) [0..1] "));
        pool.put(TopicInputPoolEnum.standard_analog_output.name(), new TopicConfig("standard_analog_output", true, 9,"Standard analog output 1 (ratio) [0..1] "));
        pool.put(TopicInputPoolEnum.debug.name(), new TopicConfig("debug", true, 10,"Debug for internal use "));
        pool.put(TopicInputPoolEnum.tool_digital_output_mask.name(), new TopicConfig("tool_digital_output_mask", true, 11,"Tool digital outputs mask"));
        pool.put(TopicInputPoolEnum.rtde_input_max.name(), new TopicConfig("rtde_input_max", true, 12,""));
        // The HashMap is reachable only through this read-only wrapper, so the input pool cannot
        // change after construction; it holds 22 entries, one per input constant.
        return Collections.unmodifiableMap(pool);
    }

    /**
     * 添加控制输出主题
     * */
    private Map<String, TopicConfig> createOutputPool() {
        // Built like the input pool: a mutable HashMap filled once, then wrapped read-only.
        Map<String, TopicConfig> pool = new HashMap<>();
        // Ids 100 to 104 here are also used by the input pool, and because outputs overwrite
        // inputs in the id map, getTopicById(100) yields timestamp rather than set_recipe.
        pool.put(TopicOutputPoolEnum.timestamp.name(), new TopicConfig("timestamp", false, 100,"Time elapsed since the controller was started [s]"));
        pool.put(TopicOutputPoolEnum.line_number.name(), new TopicConfig("line_number", false, 101,"line number set by setPlanContext"));
        pool.put(TopicOutputPoolEnum.runtime_state.name(), new TopicConfig("runtime_state", false, 102,"Program state"));
        pool.put(TopicOutputPoolEnum.output_bit_registers_0_to_63.name(), new TopicConfig("output_bit_registers_0_to_63", false, 103,"64 [000..063] General purpose bits"));
        pool.put(TopicOutputPoolEnum.output_bit_registers_64_to_127.name(), new TopicConfig("output_bit_registers_64_to_127", false, 104,"64 [064..127] general purpose bits"));
        pool.put(TopicOutputPoolEnum.output_int_registers_0.name(), new TopicConfig("output_int_registers_0", false, 105,"48 general purpose integer registersX: [0..23] - The lower range of the integer output registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer output registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        // Block-style ids again step by 64: 105, 169, 233, 297, then after the single ids 298 and
        // 299 the steps continue at 363 and 427.
        pool.put(TopicOutputPoolEnum.output_float_registers_0.name(), new TopicConfig("output_float_registers_0", false, 169,"48 general purpose integer registersX: [0..23] - The lower range of the integer output registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer output registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        pool.put(TopicOutputPoolEnum.output_double_registers_0.name(), new TopicConfig("output_double_registers_0", false, 233,"48 general purpose double registersX: [0..23] - The lower range of the double output registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the double output registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        pool.put(TopicOutputPoolEnum.input_bit_registers_r0_to_63.name(), new TopicConfig("input_bit_registers_r0_to_63", false, 297,"[0..63] General purpose bits This range of the boolean output registers is reserved for FieldBus/PLC interface usage."));
        pool.put(TopicOutputPoolEnum.input_bit_registers_r64_to_127.name(), new TopicConfig("input_bit_registers_r64_to_127", false, 298,"64 [64..127] general purpose bits"));
        pool.put(TopicOutputPoolEnum.input_int_registers_r0.name(), new TopicConfig("input_int_registers_r0", false, 299,"([0 .. 48]) 48 general purpose integer registersX: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        pool.put(TopicOutputPoolEnum.input_float_registers_r0.name(), new TopicConfig("input_float_registers_r0", false, 363,"([0 .. 48]) 48 general purpose integer registersX: [0..23] - The lower range of the integer input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the integer input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        pool.put(TopicOutputPoolEnum.input_double_registers_r0.name(), new TopicConfig("input_double_registers_r0", false, 427,"([0 .. 48]) 48 general purpose double registersX: [0..23] - The lower range of the double input registers is reserved for FieldBus/PLC interface usage. X: [24..47] - The upper range of the double input registers can be used by external RTDE clients (i.e aubo_studio plugins)."));
        // Ids jump to 500, 501 and 502, then 566, which is 502 plus 64, and 600; none of these
        // appear in the input pool.
        pool.put(TopicOutputPoolEnum.modbus_signals.name(), new TopicConfig("modbus_signals", false, 500,"Modbus signals from connected modbus slaves"));
        pool.put(TopicOutputPoolEnum.modbus_signals_errors.name(), new TopicConfig("modbus_signals_errors", false, 501,"Modbus signals request status from connected modbus slaves"));
        pool.put(TopicOutputPoolEnum.input_int16_registers_r0.name(), new TopicConfig("input_int16_registers_r0", false, 502,"input_int16_registers_r0"));
        pool.put(TopicOutputPoolEnum.input_int16_registers_0_to_63.name(), new TopicConfig("input_int16_registers_0_to_63", false, 566," "));
        pool.put(TopicOutputPoolEnum.runtime_context.name(), new TopicConfig("runtime_context", false, 600," "));
        // needPrefix is true from here, with small ids starting at 0; ids 0 to 12 also exist in
        // the input pool, and these output entries replace them in the id map.
        pool.put(TopicOutputPoolEnum.message.name(), new TopicConfig("message", true, 0,"Robot message from controller"));
        pool.put(TopicOutputPoolEnum.target_q.name(), new TopicConfig("target_q", true, 1,"Target joint positions"));
        pool.put(TopicOutputPoolEnum.target_qd.name(), new TopicConfig("target_qd", true, 2,"Target joint velocities"));
        pool.put(TopicOutputPoolEnum.target_qdd.name(), new TopicConfig("target_qdd", true, 3,"Target joint accelerations"));
        pool.put(TopicOutputPoolEnum.target_current.name(), new TopicConfig("target_current", true, 4,"Target joint currents"));
        pool.put(TopicOutputPoolEnum.target_moment.name(), new TopicConfig("target_moment", true, 5,"Target joint moments (torques)"));
        pool.put(TopicOutputPoolEnum.actual_q.name(), new TopicConfig("actual_q", true, 6,"Actual joint positions"));
        pool.put(TopicOutputPoolEnum.actual_qd.name(), new TopicConfig("actual_qd", true, 7,"Actual joint velocities"));
        pool.put(TopicOutputPoolEnum.actual_current.name(), new TopicConfig("actual_current", true, 8,"Actual joint currents"));
        pool.put(TopicOutputPoolEnum.joint_control_output.name(), new TopicConfig("joint_control_output", true, 9,"Joint control currents"));
        pool.put(TopicOutputPoolEnum.joint_temperatures.name(), new TopicConfig("joint_temperatures", true, 10,"Temperature of each joint in degrees Celsius"));
        pool.put(TopicOutputPoolEnum.actual_joint_voltage.name(), new TopicConfig("actual_joint_voltage", true, 11,"Actual joint voltages"));
        pool.put(TopicOutputPoolEnum.joint_mode.name(), new TopicConfig("joint_mode", true, 12,"Joint control modes Please see Remote Control Via TCP/IP - 16496"));
        pool.put(TopicOutputPoolEnum.actual_execution_time.name(), new TopicConfig("actual_execution_time", true, 13,"Controller real-time thread execution time"));
        pool.put(TopicOutputPoolEnum.robot_mode.name(), new TopicConfig("robot_mode", true, 14,"Robot mode Please see Remote Control Via TCP/IP - 16496"));
        pool.put(TopicOutputPoolEnum.safety_mode.name(), new TopicConfig("safety_mode", true, 15,"Safety mode Please see Remote Control Via TCP/IP - 16496"));
        pool.put(TopicOutputPoolEnum.safety_status.name(), new TopicConfig("safety_status", true, 16,"Safety ststus"));
        pool.put(TopicOutputPoolEnum.robot_status_bits.name(), new TopicConfig("robot_status_bits", true, 17,"Bits 0-3: Is power on | Is program running | Isteach button pressed | Is power button pressed"));
        pool.put(TopicOutputPoolEnum.safety_status_bits.name(), new TopicConfig("safety_status_bits", true, 18,"Bits 0-10: Is normal mode | Is reduced mode | | Is protectivestopped | Is recovery mode | Is safeguard stopped | Is system emergency stopped | Is robot emergency stopped | Is emergency stopped | Is violation | Is fault | Is stopped due to safety"));
        pool.put(TopicOutputPoolEnum.speed_scaling.name(), new TopicConfig("speed_scaling", true, 19,"Speed scaling of the trajectory limiter"));
        pool.put(TopicOutputPoolEnum.target_speed_fraction.name(), new TopicConfig("target_speed_fraction", true, 20,"Target speed fraction"));
        pool.put(TopicOutputPoolEnum.actual_TCP_pose.name(), new TopicConfig("actual_TCP_pose", true, 21,"Actual Cartesian coordinates of the tool:(x,y,z,rx,ry,rz), where rx, ry and rz is a rotation vector representation of the tool orientation"));
        pool.put(TopicOutputPoolEnum.actual_TCP_speed.name(), new TopicConfig("actual_TCP_speed", true, 22,"Actual speed of the tool given in Cartesian coordinates"));
        pool.put(TopicOutputPoolEnum.actual_TCP_force.name(), new TopicConfig("actual_TCP_force", true, 23,"Generalized forces in the TCP"));
        pool.put(TopicOutputPoolEnum.target_TCP_pose.name(), new TopicConfig("target_TCP_pose", true, 24,"Target Cartesian coordinates of the tool:(x,y,z,rx,ry,rz), where rx, ry and rz is a rotation vector representation of the tool orientation"));
        pool.put(TopicOutputPoolEnum.target_TCP_speed.name(), new TopicConfig("target_TCP_speed", true, 25,"Target speed of the tool given in Cartesian coordinates"));
        pool.put(TopicOutputPoolEnum.elbow_position.name(), new TopicConfig("elbow_position", true, 26,"Position of robot elbow in Cartesian Base Coordinates"));
        pool.put(TopicOutputPoolEnum.elbow_velocity.name(), new TopicConfig("elbow_velocity", true, 27,"Velocity of robot elbow in Cartesian Base Coordinates"));
        pool.put(TopicOutputPoolEnum.actual_momentum.name(), new TopicConfig("actual_momentum", true, 28,"Norm of Cartesian linear momentum"));
        pool.put(TopicOutputPoolEnum.tcp_force_scalar.name(), new TopicConfig("tcp_force_scalar", true, 29,"TCP force scalar [N]"));
        pool.put(TopicOutputPoolEnum.future_path_points.name(), new TopicConfig("future_path_points", true, 30,"Get future path points joint"));
        pool.put(TopicOutputPoolEnum.actual_main_voltage.name(), new TopicConfig("actual_main_voltage", true, 31,"Safety Control Board: Main voltage"));
        pool.put(TopicOutputPoolEnum.actual_robot_voltage.name(), new TopicConfig("actual_robot_voltage", true, 32,"Safety Control Board: Robot voltage (48V)"));
        pool.put(TopicOutputPoolEnum.actual_robot_current.name(), new TopicConfig("actual_robot_current", true, 33,"Safety Control Board: Robot current"));
        // Ids 35 to 39 are skipped after this entry and appear in neither pool, so getTopicById
        // returns null for them.
        pool.put(TopicOutputPoolEnum.joint_torque_sensor.name(), new TopicConfig("joint_torque_sensor", true, 34,"Joint torque sensor"));
        pool.put(TopicOutputPoolEnum.operationalModeSelectorInput.name(), new TopicConfig("operationalModeSelectorInput", true, 40,"Current state of the operational mode selector input"));
        pool.put(TopicOutputPoolEnum.threePositionEnablingDeviceInput.name(), new TopicConfig("threePositionEnablingDeviceInput", true, 41,""));
        pool.put(TopicOutputPoolEnum.masterboard_temperature.name(), new TopicConfig("masterboard_temperature", true, 42,""));
        pool.put(TopicOutputPoolEnum.standard_digital_input_bits.name(), new TopicConfig("standard_digital_input_bits", true, 43,"Current state of the standard digital inputs."));
        pool.put(TopicOutputPoolEnum.tool_digital_input_bits.name(), new TopicConfig("tool_digital_input_bits", true, 44,"Current state of the tool digital inputs and outputs."));
        pool.put(TopicOutputPoolEnum.configurable_digital_input_bits.name(), new TopicConfig("configurable_digital_input_bits", true, 45,"Current state of the safety inputs."));
        // Id 46 is skipped between the configurable and link input bits, and 51 between the
        // configurable and link output bits; neither id is present in either pool.
        pool.put(TopicOutputPoolEnum.link_digital_input_bits.name(), new TopicConfig("link_digital_input_bits", true, 47,"Current state of the link digital inputs."));
        pool.put(TopicOutputPoolEnum.standard_digital_output_bits.name(), new TopicConfig("standard_digital_output_bits", true, 48,"Current state of the standard digital outputs."));
        pool.put(TopicOutputPoolEnum.tool_digital_output_bits.name(), new TopicConfig("tool_digital_output_bits", true, 49,"Current state of the tool digital inputs and outputs."));
        pool.put(TopicOutputPoolEnum.configurable_digital_output_bits.name(), new TopicConfig("configurable_digital_output_bits", true, 50,"Current state of the safety outputs."));
        pool.put(TopicOutputPoolEnum.link_digital_output_bits.name(), new TopicConfig("link_digital_output_bits", true, 52,"Current state of the link digital outputs."));
        pool.put(TopicOutputPoolEnum.standard_analog_input_values.name(), new TopicConfig("standard_analog_input_values", true, 53,"Current values of the standard analog inputs."));
        pool.put(TopicOutputPoolEnum.tool_analog_input_values.name(), new TopicConfig("tool_analog_input_values", true, 54,"Current values of the tool analog inputs."));
        pool.put(TopicOutputPoolEnum.standard_analog_output_values.name(), new TopicConfig("standard_analog_output_values", true, 55,"Current values of the standard analog outputs."));
        pool.put(TopicOutputPoolEnum.tool_analog_output_values.name(), new TopicConfig("tool_analog_output_values", true, 56,"Current values of the tool analog outputs."));
        pool.put(TopicOutputPoolEnum.is_simulation_enabled.name(), new TopicConfig("is_simulation_enabled", true, 57,""));
        pool.put(TopicOutputPoolEnum.collision_level.name(), new TopicConfig("collision_level", true, 58,""));
        // Id 59 is not used by any entry, so the sequence resumes at 60.
        pool.put(TopicOutputPoolEnum.master_io_current.name(), new TopicConfig("master_io_current", true, 60,"I/O current [A]"));
        pool.put(TopicOutputPoolEnum.euromap67_input_bits.name(), new TopicConfig("euromap67_input_bits", true, 61,"Euromap67 input bits"));
        pool.put(TopicOutputPoolEnum.euromap67_output_bits.name(), new TopicConfig("euromap67_output_bits", true, 62,"Euromap67 output bits"));
        pool.put(TopicOutputPoolEnum.euromap67_24V_voltage.name(), new TopicConfig("euromap67_24V_voltage", true, 63,"Euromap 24V voltage [V]"));
        pool.put(TopicOutputPoolEnum.euromap67_24V_current.name(), new TopicConfig("euromap67_24V_current", true, 64,"Euromap 24V current [A]"));
        pool.put(TopicOutputPoolEnum.tool_mode.name(), new TopicConfig("tool_mode", true, 65,"Tool mode Please see Remote Control Via TCP/IP - 16496"));
        pool.put(TopicOutputPoolEnum.tool_output_mode.name(), new TopicConfig("tool_output_mode", true, 66,"The current output mode"));
        pool.put(TopicOutputPoolEnum.tool_output_voltage.name(), new TopicConfig("tool_output_voltage", true, 67,"Tool output voltage [V]"));
        pool.put(TopicOutputPoolEnum.tool_output_current.name(), new TopicConfig("tool_output_current", true, 68,"Tool current [A]"));
        pool.put(TopicOutputPoolEnum.tool_voltage_48V.name(), new TopicConfig("tool_voltage_48V", true, 69,""));
        pool.put(TopicOutputPoolEnum.tool_current.name(), new TopicConfig("tool_current", true, 70,""));
        pool.put(TopicOutputPoolEnum.tool_temperature.name(), new TopicConfig("tool_temperature", true, 71,"Tool temperature in degrees Celsius"));
        pool.put(TopicOutputPoolEnum.actual_tool_accelerometer.name(), new TopicConfig("actual_tool_accelerometer", true, 72,"Tool x, y and z accelerometer values"));
        pool.put(TopicOutputPoolEnum.motion_progress.name(), new TopicConfig("motion_progress", true, 73,"Trajectory running progress"));
        pool.put(TopicOutputPoolEnum.actual_qdd.name(), new TopicConfig("actual_qdd", true, 74,"Actual joint accelerations"));
        pool.put(TopicOutputPoolEnum.controlbox_humidity.name(), new TopicConfig("controlbox_humidity", true, 75,"Controbox humidity"));
        pool.put(TopicOutputPoolEnum.actual_tool_pose.name(), new TopicConfig("actual_tool_pose", true, 76,"Actual Cartesian coordinates of the tool(without TCP)"));
        pool.put(TopicOutputPoolEnum.rtde_output_max.name(), new TopicConfig("rtde_output_max", true, 77,""));
        pool.put(TopicOutputPoolEnum.actual_TCP_force_sensor.name(), new TopicConfig("actual_TCP_force_sensor", true, 78,"TCP force sensor"));
        pool.put(TopicOutputPoolEnum.fc_cond_fullfiled.name(), new TopicConfig("fc_cond_fullfiled", true, 79,""));
        pool.put(TopicOutputPoolEnum.actual_payload.name(), new TopicConfig("actual_payload", true, 80,"Actual payload"));
        pool.put(TopicOutputPoolEnum.tool_button_status.name(), new TopicConfig("tool_button_status", true, 81,"Tool button status"));
        pool.put(TopicOutputPoolEnum.handle_status.name(), new TopicConfig("handle_status", true, 82,"Handle button io status"));
        // The finished output pool holds one entry per TopicOutputPoolEnum constant, 93 in all,
        // with ids unique within this pool.
        return Collections.unmodifiableMap(pool);
    }

    /**
     * Merges both pools into one id-keyed index; duplicate ids are not rejected, because
     * HashMap.put replaces the earlier value and keeps the later one.
     */
    private Map<Integer, TopicConfig> createTopicIdMap() {
        Map<Integer, TopicConfig> idMap = new HashMap<>();
        // Inputs go in first, so their ids 0 to 12 and 100 to 104 are later overwritten by output
        // topics with the same ids.
        topicInputPool.values().forEach(config -> idMap.put(config.getTopicId(), config));
        // Outputs go in second and win every shared id: 22 inputs plus 93 outputs minus 18 shared
        // ids leaves 97 entries in the finished map.
        topicOutputPool.values().forEach(config -> idMap.put(config.getTopicId(), config));
        // Read-only like the pools, so later code can neither add ids nor restore an overwritten
        // input entry.
        return Collections.unmodifiableMap(idMap);
    }

    /**
     * 根据配置名称获取输入主题配置
     * 如果指定名称的配置不存在，则返回null
     */
    public TopicConfig getInputTopic(String topicName) {
        // Exact, case-sensitive match on the enum constant name; an unknown name returns null, and
        // so does null itself, since the backing HashMap accepts null keys.
        return topicInputPool.get(topicName);
    }

    /**
     * 根据配置名称获取输出主题配置
     * 如果指定名称的配置不存在，则返回null
     */
    public TopicConfig getOutputTopic(String topicName) {
        // Same lookup against the output pool only; a name that exists solely as an input topic,
        // such as set_recipe, returns null here.
        return topicOutputPool.get(topicName);
    }

    /**
     * 根据主题ID获取主题配置
     * 如果指定ID的配置不存在，则返回null
     */
    public TopicConfig getTopicById(int topicId) {
        // The int is boxed to Integer for the lookup; for ids shared by both pools the output
        // topic comes back, so 12 gives joint_mode rather than rtde_input_max.
        return topicIdMap.get(topicId);
    }

    // 批量获取
    /**
     * 获取所有输入主题配置
     * 返回一个新的HashMap，包含当前所有输入主题的配置信息
     */
    public Map<String, TopicConfig> getAllInputTopics() {
        // The copy lets callers add or remove entries without touching the pool, while the
        // TopicConfig values are the same immutable objects; iteration order follows HashMap, not
        // insertion order.
        return new HashMap<>(topicInputPool);
    }

    /**
     * 获取所有输出主题配置
     * 返回一个新的HashMap，包含当前所有输出主题的配置信息
     */
    public Map<String, TopicConfig> getAllOutputTopics() {
        // Same copy behaviour as the input variant, holding all 93 output entries.
        return new HashMap<>(topicOutputPool);
    }

    // 验证方法
    /**
     * 验证指定名称是否为有效的输入主题配置
     */
    public boolean isValidInputTopic(String topicName) {
        // Gives the same answer as checking getInputTopic for non-null, because no entry stores a
        // null value.
        return topicInputPool.containsKey(topicName);
    }

    /**
     * 验证指定名称是否为有效的输出主题配置
     */
    public boolean isValidOutputTopic(String topicName) {
        // Output-side counterpart; no name passes both this check and the input check, since the
        // two enums share no constant name.
        return topicOutputPool.containsKey(topicName);
    }

    /// 不可变的主题配置
    public static class TopicConfig {
        /**
         * For every entry built in this class this equals the map key it is stored under.
         */
        private final String topicName;
        /**
         * In both pools this is true for every entry with an id below 100 and false for every
         * entry with an id of 100 or more.
         */
        private final boolean needPrefix; // 是否需要前缀
        /**
         * Not unique across pools: input and output entries reuse ids 0 to 12 and 100 to 104.
         */
        private final int topicId;
        /**
         * Free text read only through getDescription; toString leaves it out.
         */
        private final String description; // 主题描述

        /**
         * Stores the arguments as given, with no validation, so null strings are accepted and
         * kept.
         */
        public TopicConfig(String topicName, boolean needPrefix, int topicId, String description) {
            this.topicName = topicName;
            this.needPrefix = needPrefix;
            this.topicId = topicId;
            this.description = description;
        }
        /**
         * Plain accessors over final fields, so an instance can be shared across threads and
         * handed out by the copying bulk getters without exposing state that can change.
         */
        public String getTopicName() { return topicName; }
        public boolean isNeedPrefix() { return needPrefix; }
        public int getTopicId() { return topicId; }
        public String getDescription() { return description;}

        @Override
        public String toString() {
            // Description is omitted, so two configs that differ only in description print alike;
            // for example target_q prints as TopicConfig{topicName='target_q', topicId=1,
            // needPrefix=true}.
            return String.format("TopicConfig{topicName='%s', topicId=%d, needPrefix=%s}",
                    topicName, topicId, needPrefix);
        }
    }
}
