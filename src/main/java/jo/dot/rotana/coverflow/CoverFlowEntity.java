package jo.dot.rotana.coverflow;

/**
 * Element type of CoverFlowExample's carousel data list, which holds no entries.
 */
public class CoverFlowEntity {
}
