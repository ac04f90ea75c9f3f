/*
 * One answered survey question, reduced to an analytics property map. The question id and position
 * index are both fixed at 1 and the validation error is always null, so only the selected answers
 * vary; equality, hashing and text therefore depend on the answer list alone.
 */
package app.analytics.snowplow;

import app.compose.StringBuilderUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class SurveyQuestion {

    public final List<SelectedAnswer> answers;

    public final Object properties;

    public SurveyQuestion(List<SelectedAnswer> list) {
        // The same boxed 1 serves as both question id and position index.
        Integer integer = 1;
        this.answers = list;
        Pair[] pairs = new Pair[4];
        pairs[0] = new Pair("surveyQuestionId", integer);
        pairs[1] = new Pair("surveyQuestionPositionIndex", integer);
        List<SelectedAnswer> list2 = this.answers;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        Iterator it = list2.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            // Each selected answer contributes its own field map, in list order.
            arrayList.add(((SelectedAnswer) it.next()).getFields());
        }
        pairs[2] = new Pair("selectedAnswers", arrayList);
        // The map keeps the validationError key with a null value rather than omitting it.
        pairs[3] = new Pair("validationError", null);
        this.properties = MapsKt.mapOf(pairs);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SurveyQuestion)) {
            return false;
        }
        return this.answers.equals(((SurveyQuestion) obj).answers);
    }

    @Override
    public final int hashCode() {
        // Everything except the answer list is constant here, so only the answers change the hash.
        int hashInt = StringBuilderUtils.hashInt(1, Integer.hashCode(1) * 31, 31);
        return (this.answers.hashCode() + hashInt) * 31;
    }

    @Override
    public final String toString() {
        return "Question(id=1, positionIndex=1, selectedAnswers=" + this.answers + ", validationError=null)";
    }
}
