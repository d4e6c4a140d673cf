# DISCOVERYdb's queries for BIOCARTA. No datasource parser exists for BioCarta; these are the
# plainest tables the queries need:
#   BIOCARTA__DATA(id, name, description)
#   BIOCARTA__DATA__LINKAGES$LOCUSLINK(FKSrc__value, FKDest__value, x1, x2, y1, y2, region, vertex)
# A region is a rectangle (x1, y1)-(x2, y2), or a polygon: one row per vertex (x1, y1) with x2 < 0,
# the rows of one polygon sharing its region number, in vertex order (DISCOVERYdb.createBioCartaConnection).
[KEYWORD]
FIELD_ACCESSION SELECT id FROM BIOCARTA__DATA WHERE %id% LIKE '@keyword@'
FIELD_ANNOTATION SELECT id FROM BIOCARTA__DATA WHERE %name% LIKE '@keyword@'
FIELD_DESCRIPTION SELECT id FROM BIOCARTA__DATA WHERE %description% LIKE '@keyword@'
[CORE]
FIELD_ANNOTATION SELECT name FROM BIOCARTA__DATA WHERE id='@FIELD_ACCESSION@'
FIELD_DESCRIPTION SELECT description FROM BIOCARTA__DATA WHERE id='@FIELD_ACCESSION@'
[LINKAGE_TO]
LINK_LOCUSLINK$ SELECT FKDest__value, x1, x2, y1, y2, region FROM BIOCARTA__DATA__LINKAGES$LOCUSLINK WHERE FKSrc__value='@FIELD_ACCESSION@' ORDER BY region, vertex
