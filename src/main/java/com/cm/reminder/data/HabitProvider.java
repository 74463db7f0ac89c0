/*
 * Supplies the app's fixed catalogue of habit templates, grouped under five habit types numbered 1
 * to 5, all built in code. getHabitTypes returns the type list and getHabitsByType returns the
 * habits of one type. Both build brand-new lists and objects on each call, so a caller may change
 * what it receives without affecting later calls, and nothing is cached or shared between calls.
 * findHabit looks up one habit by type and id, and when the id matches nothing it takes its
 * display values from the matching type entry instead.
 */
package com.cm.reminder.data;

import com.cm.reminder.R;
import com.cm.reminder.model.Habit;
import com.cm.reminder.model.HabitInfo;
import com.cm.reminder.model.HabitType;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class holds no fields, so there is no state to set up before
 * calling any method.
 */
public class HabitProvider {
    /**
     * Public entry point for one type's habits; a type outside 1 to 5 yields an empty list, never
     * null.
     */
    public static List<Habit> getHabitsByType(int habitType) {
        return loadHabits(habitType);
    }

    /**
     * Dispatches the type number to the builder for that group; each builder creates a new list
     * and new Habit objects on every call, so repeated lookups cost a full rebuild.
     */
    private static List<Habit> loadHabits(int habitType) {
        List<Habit> habits = null;
        // These case numbers must stay equal to the first argument of the matching HabitType in
        // buildHabitTypes, because findHabit's fallback matches on that value; for example type 3
        // selects buildKnowledgeHabits here and the "知识学习" entry there.
        switch (habitType) {
            case 1:
                habits = buildHealthHabits();
                break;
            case 2:
                habits = buildLifeHabits();
                break;
            case 3:
                habits = buildKnowledgeHabits();
                break;
            case 4:
                habits = buildFamilyHabits();
                break;
            case 5:
                habits = buildPrivateSpaceHabits();
                break;
            // Unknown types, including 0 and negatives, get a fresh empty list, so callers can
            // iterate without a null check.
            default:
                habits = new ArrayList<Habit>();
        }
        return habits;
    }

    /**
     * Returns null only when the id matches no habit of the type and the type matches no HabitType
     * entry; for example findHabit(9, 1) gets an empty list from loadHabits(9), and no type entry
     * has number 9. Habit ids restart at 1 in each group, so the type is needed to tell apart id 1
     * in health from id 1 in family.
     */
    public static HabitInfo findHabit(int type, int id) {
        HabitInfo item = null;

        // The list comes from loadHabits, so every builder and the default branch feed this scan
        // with a freshly built list.
        List<Habit> habitList = loadHabits(type);
        if (habitList != null) {
            for (int i = 0; i < habitList.size(); ++i) {
                Habit habit = habitList.get(i);
                // Linear scan where the first match wins; ids are unique within each builder, so
                // there is at most one match. For example, findHabit(2, 7) stops at the seventh
                // life habit, "还信用卡".
                if (id == habit.getHabitId()) {
                    // Copies only three values from the found habit into a new HabitInfo; the
                    // Habit object itself is not kept.
                    item = new HabitInfo(habit.getBgColor(), habit.getSmallIcon(), habit.getSortOrder());
                    break;
                }
            }
        }

        // No habit with that id: fall back to the look of the habit type itself
        if (item == null) {
            // For findHabit(2, 99) the life-habit scan finds nothing, so this list is built and
            // searched for the entry whose type number is 2.
            List<HabitType> habitTypeList = getHabitTypes();
            if (habitTypeList != null) {
                for (int i = 0; i < habitTypeList.size(); ++i) {
                    HabitType habitType = habitTypeList.get(i);
                    // Compares against the first HabitType constructor argument; type numbers are
                    // unique in buildHabitTypes, so at most one entry matches.
                    if (habitType.getHabitType() == type) {
                        // Here the HabitInfo slots are filled from getBgColor, getBgIconUrl and
                        // getGroup of the type, whereas a found habit supplies getBgColor,
                        // getSmallIcon and getSortOrder, so callers receive either shape through
                        // the same object.
                        item = new HabitInfo(habitType.getBgColor(), habitType.getBgIconUrl(), habitType.getGroup());
                        break;
                    }
                }
            }
        }

        // Either the habit-based info, the type-based info, or null when both searches fail.
        return item;
    }

    /**
     * Five type entries in fixed order; the first constructor argument is the number used by
     * loadHabits and findHabit, and the fourth runs 0 to 4 in list order.
     */
    private static List<HabitType> buildHabitTypes() {
        List<HabitType> habitTypes = new ArrayList<>();
        // Each entry ends with a drawable resource id and a colour string in "#RRGGBB" hex form.
        habitTypes.add(new HabitType(
                1,
                "健康养成",
                "多喝水，多运动，减少吸烟",
                0,
                R.drawable.habit_type_health,
                "#07BFA0"
        ));

        habitTypes.add(new HabitType(
                2,
                "生活规划",
                "打扫房间，洗衣服，逛超市",
                1,
                R.drawable.habit_type_life_planning,
                "#FF6A4C"
        ));

        habitTypes.add(new HabitType(
                3,
                "知识学习",
                "读书，背单词，绘画，练琴",
                2,
                R.drawable.habit_type_knowledge_learning,
                "#8253F4"
        ));

        habitTypes.add(new HabitType(
                4,
                "家人朋友",
                "生日，纪念日，拥抱，陪伴",
                3,
                R.drawable.habit_type_family_friends,
                "#FD4F7E"
        ));


        habitTypes.add(new HabitType(
                5,
                "私人空间",
                "减少分心，独处，冥想，写日记",
                4,
                R.drawable.habit_type_private_space,
                "#3B5DEB"
        ));

        // A new list on every call, so adding or reordering entries here changes what
        // getHabitTypes returns with no other state to update.
        return habitTypes;
    }

    /**
     * Public accessor for the type list; findHabit's fallback also goes through it.
     */
    public static List<HabitType> getHabitTypes() {
        return buildHabitTypes();
    }

    /**
     * Habits for type 5. In every builder the number right after the three text values repeats the
     * builder's type number, and the number just before the colour counts up from 0 in list order;
     * keep both in step when adding or moving entries.
     */
    private static List<Habit> buildPrivateSpaceHabits() {
        List<Habit> habits = new ArrayList<>();

        // This entry uses the constructor form with an extra number after the id, 2 here; entries
        // without it use the shorter form.
        habits.add(new Habit(1, 2,
                "专心做事",
                "重度手机依赖症",
                "每天远离或关闭手机三十分钟",
                5,
                "14:00",
                1,
                0,
                "#478B94",
                R.drawable.habit_reduce_distractions));

        habits.add(new Habit(2,
                "冥想",
                "很少有自己独处时间",
                "停止忙碌，聆听自己的内心",
                5,
                "20:00",
                1,
                1,
                "#616596",
                R.drawable.habit_meditation));

        habits.add(new Habit(3,
                "深呼吸",
                "每天很焦虑烦躁",
                "生活不止眼前的苟且，改变从现在开始",
                5,
                "20:30",
                1,
                2,
                "#40D996",
                R.drawable.habit_take_a_deep_breath));

        habits.add(new Habit(4,
                "写日记",
                "想写点什么但没时间",
                "写些东西，倾听自己内心的声音",
                5,
                "22:00",
                1,
                3,
                "#8253F4",
                R.drawable.habit_write_something));

        habits.add(new Habit(5,
                "修炼自己",
                "才华配不上野心",
                "为了配得上你的野心，修炼让自己变得更好",
                5,
                "21:00",
                1,
                4,
                "#3B5DEB",
                R.drawable.habit_type_private_space));

        // Entries may reuse another habit's drawable, as this one uses the fruits-and-vegetables
        // image, so drawable ids are not unique keys for a habit.
        habits.add(new Habit(6,
                "去下厨",
                "外卖也吃到腻",
                "修炼厨艺的好时机，告别外卖做饭吃",
                5,
                "17:00",
                1,
                5,
                "#FF7B4C",
                R.drawable.habit_fruits_and_vegetables));

        habits.add(new Habit(7,
                "坚持梦想",
                "有梦想的自己去哪了",
                "为什么要拼命努力，因为想要的东西很贵",
                5,
                "22:00",
                1,
                6,
                "#8AC900",
                R.drawable.habit_outdoor_sports));

        // Seven habits with ids 1 to 7 and a closing counter of 0 to 6.
        return habits;
    }

    /**
     * Habits for type 4, with ids 1 to 5.
     */
    private static List<Habit> buildFamilyHabits() {
        List<Habit> habits = new ArrayList<>();

        habits.add(new Habit(1,
                "与家人吃饭",
                "很久没陪家人吃饭",
                "你有多久没陪家人一起吃饭",
                4,
                "18:00",
                1,
                0,
                "#FD4F7E",
                R.drawable.habit_type_family_friends));

        habits.add(new Habit(2, 2,
                "给父母打电话",
                "多久没给家里打电话",
                "通话10分钟，保持与家人最亲密的联系",
                4,
                "20:00",
                1,
                1,
                "#1881F1",
                R.drawable.habit_call_parents));

        habits.add(new Habit(3,
                "拥抱和亲吻",
                "很久没和爱人拥抱",
                "拥抱并说晚安，我们的热情要表达出来",
                4,
                "21:00",
                1,
                2,
                "#AB3AE0",
                R.drawable.habit_hug_and_kiss));

        // Time texts here include a month and day, and this entry and the next pass 7 as the
        // number after the time, where plain clock times elsewhere pass 1.
        habits.add(new Habit(4, 2,
                "朋友生日",
                "又忘记朋友生日了",
                "记下来朋友的生日，别忘了送祝福",
                4,
                "6月5日 10:00",
                7,
                3,
                "#FD4F7E",
                R.drawable.habit_type_family_friends));

        habits.add(new Habit(5,
                "纪念日",
                "还记得我们的纪念日么",
                "纪念日，我们的纪念日，绝对不能错过",
                4,
                "6月5日 10:00",
                7,
                4,
                "#FD4F7E",
                R.drawable.habit_type_family_friends));

        return habits;
    }

    /**
     * Habits for type 3, with ids 1 to 8.
     */
    private static List<Habit> buildKnowledgeHabits() {
        List<Habit> habits = new ArrayList<>();

        habits.add(new Habit(1,
                "去读书",
                "很久没有读书",
                "去读书，碎片化时代也要每天保持阅读习惯",
                3,
                "20:00",
                1,
                0,
                "#8253F4",
                R.drawable.habit_type_knowledge_learning));

        habits.add(new Habit(2,
                "背单词",
                "没时间背单词",
                "坚持背单词打卡，抽时间一门外语",
                3,
                "08:00",
                1,
                1,
                "#F57A64",
                R.drawable.habit_memorize_words));

        habits.add(new Habit(3,
                "去绘画",
                "画画很魔幻",
                "创造力赋予你能量，加油吧",
                3,
                "11:00",
                1,
                2,
                "#F9687E",
                R.drawable.habit_back_painting));

        habits.add(new Habit(4,
                "GET新技能",
                "没动力学新技能",
                "绝不荒废每一天，在家GET新技能",
                3,
                "19:00",
                1,
                3,
                "#FF6A4C",
                R.drawable.habit_type_life_planning));

        habits.add(new Habit(5,
                "去练字",
                "写字不好看",
                "每天练字半小时，字如其人，修养身心",
                3,
                "12:00",
                1,
                4,
                "#F57A64",
                R.drawable.habit_memorize_words));

        habits.add(new Habit(6,
                "去练琴",
                "弹琴像拉锯",
                "一日不练琴就会手生，坚持练琴打卡",
                3,
                "15:00",
                1,
                5,
                "#F9687E",
                R.drawable.habit_back_painting));

        // This entry and the next use the longer constructor form, with 1 and 2 as the extra
        // number after the id.
        habits.add(new Habit(7, 1,
                "专注学习",
                "每当学习总偷懒",
                "用别人刷抖音的时间改变自己",
                3,
                "20:00",
                1,
                6,
                "#8253F4",
                R.drawable.habit_type_knowledge_learning));

        habits.add(new Habit(8, 2,
                "戒掉游戏",
                "沉迷游戏伤钱伤身",
                "把时间花在真正有用的地方",
                3,
                "12:00",
                1,
                7,
                "#1881F1",
                R.drawable.habit_get_up_early));

        return habits;
    }

    /**
     * Habits for type 2, with ids 1 to 7.
     */
    private static List<Habit> buildLifeHabits() {
        List<Habit> habits = new ArrayList<>();

        habits.add(new Habit(1,
                "按时吃饭",
                "吃饭不规律",
                "打造精致生活，从现在开始规律作息",
                2,
                "12:00",
                1,
                0,
                "#FF7B4C",
                R.drawable.habit_fruits_and_vegetables));

        habits.add(new Habit(2, 2,
                "努力存钱",
                "没钱万万不能",
                "消费降级，绝不买非必要的东西，为未来储蓄",
                2,
                "12:00",
                1,
                1,
                "#8AC900",
                R.drawable.habit_outdoor_sports));

        // Weekday-prefixed times, as in this entry and the next three, go with 2 as the number
        // after the time.
        habits.add(new Habit(3,
                "去超市",
                "忘记去超市买什么",
                "去超市，采购时间到了，Shopping Time",
                2,
                "星期六 16:00",
                2,
                2,
                "#B27251",
                R.drawable.habit_go_to_supermarket));


        habits.add(new Habit(4, 2,
                "打扫卫生",
                "家里很久没收拾",
                "杜绝拖延，保持家里干净整洁",
                2,
                "星期六 14:00",
                2,
                3,
                "#13B9F0",
                R.drawable.habit_cleaning));

        habits.add(new Habit(5,
                "洗衣服",
                "脏衣服堆成山",
                "衣服已经堆成山，成堆的衣物等待清洗",
                2,
                "星期六 15:00",
                2,
                4,
                "#188EEA",
                R.drawable.habit_do_laundry));

        habits.add(new Habit(6,
                "浇花",
                "养花经常濒临枯死",
                "植物充满生机，让你神清气爽",
                2,
                "星期日 11:00",
                2,
                5,
                "#3CC201",
                R.drawable.habit_water_flowers));

        // The only time text that gives a day of the month, paired with 4 as the number after the
        // time.
        habits.add(new Habit(7,
                "还信用卡",
                "经常忘记还信用卡",
                "每月总有那么一天恨自己赚钱太少",
                2,
                "05日 10:00",
                4,
                6,
                "#FF6A4C",
                R.drawable.habit_type_life_planning));


        return habits;
    }

    /**
     * Habits for type 1, the largest group, with ids 1 to 11 and the number before the colour
     * running 0 to 10.
     */
    private static List<Habit> buildHealthHabits() {
        List<Habit> habits = new ArrayList<>();
        // The first entry of a group here uses the longer constructor form, while the first
        // entries of types 2, 3 and 4 use the shorter one.
        habits.add(new Habit(1, 2,
                "多喝水",
                "忙到忘记喝水，且不够6杯",
                "为你补充水分，排出毒素",
                1,
                "10:00",
                1,
                0,
                "#07B7FF",
                R.drawable.habit_drink_more_water));
        habits.add(new Habit(2,
                "多吃水果蔬菜",
                "不爱吃蔬菜水果",
                "必需营养和纤维的天然来源",
                1,
                "12:00",
                1,
                1,
                "#FF7B4C",
                R.drawable.habit_fruits_and_vegetables));

        habits.add(new Habit(3,
                "去吃药",
                "经常忘记吃药",
                "谨遵医嘱确保健康，增强免疫力",
                1,
                "10:00",
                1,
                2,
                "#33ADAD",
                R.drawable.habit_take_medicine));

        habits.add(new Habit(4, 1,
                "早起",
                "早上犯懒不起床",
                "保持精力不熬夜，早起才能掌握人生",
                1,
                "8:00",
                1,
                3,
                "#1881F1",
                R.drawable.habit_get_up_early));


        habits.add(new Habit(5, 2,
                "健身",
                "偷懒不想去健身房",
                "每天健身半小时，变成最美的样子",
                1,
                "17:00",
                1,
                4,
                "#FFB135",
                R.drawable.habit_fitness));

        habits.add(new Habit(6,
                "散步",
                "饭后只想躺着",
                "饭后百步走活到九十九，强健身体",
                1,
                "18:00",
                1,
                5,
                "#A3CE49",
                R.drawable.habit_take_a_walk));

        habits.add(new Habit(7, 1,
                "减肥",
                "健身减肥没动力",
                "现在不减肥，老大徒伤悲，至少瘦五斤",
                1,
                "18:00",
                1,
                6,
                "#FF4978",
                R.drawable.habit_lose_weight));

        habits.add(new Habit(8, 1,
                "控制吸烟喝酒",
                "吸烟喝酒戒不掉",
                "控制吸烟喝酒，降低健康风险",
                1,
                "16:00",
                1,
                7,
                "#07BFA0",
                R.drawable.habit_control_smoking));

        // The only weekday-timed entry in this group, pairing its weekday time with 2.
        habits.add(new Habit(9,
                "到户外走走",
                "周末想踏青却犯懒",
                "到户外活动，深呼吸放飞自我，感受新鲜空气",
                1,
                "星期六 10:00",
                2,
                8,
                "#8AC900",
                R.drawable.habit_outdoor_sports));

        habits.add(new Habit(10, 1,
                "不熬夜",
                "晚上不睡觉玩手机",
                "熬夜伤身，睡够八小时，戒掉熬夜坏习惯",
                1,
                "22:30",
                1,
                9,
                "#1881F1",
                R.drawable.habit_get_up_early));

        habits.add(new Habit(11,
                "去护肤",
                "年龄越大皮肤越差",
                "大妈逆袭小仙女，为了变美坚持每天护肤",
                1,
                "21:30",
                1,
                10,
                "#33ADAD",
                R.drawable.habit_take_medicine));
        // Eleven habits, each carrying 1 as its type number.
        return habits;
    }
}
