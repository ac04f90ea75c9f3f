/*
 * Builds the analytics payload for a survey action: the page action that happened, a fixed survey
 * identifier and the answers to each question, sent under the survey_action schema. The
 * constructor collects each question's prebuilt property map into a list and stores it with the
 * action name, so the map is computed once. Equality and hashing use the action and the question
 * list rather than the map.
 */
package app.analytics.snowplow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import uo.Pair;
import vo.CollectionsKt;
import vo.MapsKt;

public final class SnowplowSurveyAction implements SnowplowContext {

    public final Page action;

    public final List<SurveyQuestion> questions;

    public final Object properties;

    public SnowplowSurveyAction(Page page, List<SurveyQuestion> list) {
        this.action = page;
        this.questions = list;
        Pair[] pairs = new Pair[3];
        // objectAction takes the page's name field, not the page value itself.
        String str = page.name;
        pairs[0] = new Pair("objectAction", str);
        pairs[1] = new Pair("surveyId", "osa-52539-download_intent_v2");
        List<SurveyQuestion> list2 = list;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        Iterator it = list2.iterator();
        while (it.hasNext()) {
            // Each question contributes its own property map, in list order; an empty question
            // list yields an empty questions list.
            arrayList.add(((SurveyQuestion) it.next()).properties);
        }
        pairs[2] = new Pair("questions", arrayList);
        this.properties = MapsKt.mapOf(pairs);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SnowplowSurveyAction)) {
            return false;
        }
        SnowplowSurveyAction snowplowSurveyAction = (SnowplowSurveyAction) obj;
        // Actions are compared by identity and questions by list equality, which in turn relies on
        // SurveyQuestion.equals comparing answers.
        return this.action == snowplowSurveyAction.action && this.questions.equals(snowplowSurveyAction.questions);
    }

    @Override
    public final String getName() {
        return "survey_action";
    }

    @Override
    public final Map getProperties() {
        return (Map) this.properties;
    }

    @Override
    public final String getSchema() {
        return "iglu:ch.jalnomex/survey_action/jsonschema/1-0-0";
    }

    @Override
    public final int hashCode() {
        // Mixes the action's hash with a fixed constant, then adds the question list's hash, so
        // objects that are equal hash alike.
        int hash = (this.action.hashCode() * 31 - 1597122201) * 31;
        return this.questions.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "SnowplowSurveyAction(objectAction=" + this.action + ", surveyId=osa-52539-download_intent_v2, questions=" + this.questions + ")";
    }
}
